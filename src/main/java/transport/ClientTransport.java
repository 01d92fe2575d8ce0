package transport;

/** Names the HTTP/2 frame logger. */
public class ClientTransport {
}
