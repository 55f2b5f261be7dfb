package expo.modules.vonagevoice;

public final class R {
    private R() {
    }
}
