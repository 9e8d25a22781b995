package stub.backend;

/**
 * The back end's in-app message definitions and rendering paths.
 */
final class InAppRoutes {

    private InAppRoutes() {
    }

    static void register(Backend backend) {
    }
}
