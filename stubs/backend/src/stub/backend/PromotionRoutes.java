package stub.backend;

/**
 * The back end's promotions and vouchers paths.
 */
final class PromotionRoutes {

    private PromotionRoutes() {
    }

    static void register(Backend backend) {
    }
}
