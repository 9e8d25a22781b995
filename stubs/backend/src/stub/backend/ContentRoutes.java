package stub.backend;

/**
 * The back end's documents, screen views and recommendations paths.
 */
final class ContentRoutes {

    private ContentRoutes() {
    }

    static void register(Backend backend) {
    }
}
