// Stand-in for the cocos2d-x engine's native library libcocos2dcpp: built empty (no code) so that
// System.loadLibrary("cocos2dcpp") succeeds; the engine view is drawn in Java
// (org.cocos2dx.lib.Cocos2dxGLSurfaceView).
