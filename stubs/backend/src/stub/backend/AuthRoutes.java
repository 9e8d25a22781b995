package stub.backend;

/**
 * The back end's client accounts, sessions and tokens paths.
 */
final class AuthRoutes {

    private AuthRoutes() {
    }

    static void register(Backend backend) {
    }
}
