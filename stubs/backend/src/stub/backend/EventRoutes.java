package stub.backend;

/**
 * The back end's events and server time paths.
 */
final class EventRoutes {

    private EventRoutes() {
    }

    static void register(Backend backend) {
    }
}
