package stub.backend;

/**
 * The back end's walkthroughs and pushes paths.
 */
final class CampaignRoutes {

    private CampaignRoutes() {
    }

    static void register(Backend backend) {
    }
}
