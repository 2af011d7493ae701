/*
 * Groups the player's failure kinds as subclasses of one base, so FailureManager can route a
 * failure to a handler registered for DivaFailure or for a single kind. Each subclass only passes
 * severity and message through; the kind itself is carried by its class.
 */
package com.renrovo.failure;

/** The player's own failures. */
public class DivaFailure extends Failure {
    /**
     * Protected, so DivaFailure itself is created only through subclasses or within its package.
     */
    protected DivaFailure(Severity severity, String message) {
        super(severity, message);
    }

    public static class VideoDataRequestFailed extends DivaFailure {
        public VideoDataRequestFailed(Severity severity, String message) { super(severity, message); }
    }

    public static class VideoDataInvalidFormat extends DivaFailure {
        public VideoDataInvalidFormat(Severity severity, String message) { super(severity, message); }
    }

    public static class VideoDataInvalidAssetState extends DivaFailure {
        public VideoDataInvalidAssetState(Severity severity, String message) { super(severity, message); }
    }

    public static class VideoPlayerFailed extends DivaFailure {
        public VideoPlayerFailed(Severity severity, String message) { super(severity, message); }
    }

    public static class ServiceFailed extends DivaFailure {
        public ServiceFailed(Severity severity, String message) { super(severity, message); }
    }

    public static class PushEngineRequestFailed extends DivaFailure {
        public PushEngineRequestFailed(Severity severity, String message) { super(severity, message); }
    }

    public static class PushEngineInvalidFormat extends DivaFailure {
        public PushEngineInvalidFormat(Severity severity, String message) { super(severity, message); }
    }
}
