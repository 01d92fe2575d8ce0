package support;

public class Response {
    public final int w;

    public Response(int w) {
        this.w = w;
    }
}
