package backend;

/** The station's till, which the app has no screen for: takes the payment of the user's unpaid orders. */
public final class Cashier {
    private Cashier() {
    }

    public static void payAll(String mobile) {
        synchronized (Backend.class) {
            for (Store.Order o : Store.orders) {
                if (o.user.mob.equals(mobile)) {
                    o.payState = "paid";
                }
            }
        }
    }
}
