package app.core;

public class AdListener2 extends com.google.android.gms.ads.AdListener {
    public AdListener2(MenuFragment fragment) {
    }
}
