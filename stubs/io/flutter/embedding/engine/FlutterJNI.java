// Stand-in for the Flutter engine's JNI bridge: loads no native library.
package io.flutter.embedding.engine;

public class FlutterJNI {
}
