package app.core;

import com.drasavik.player.allformatvideo.v_player.activity.FinishLastActivity;

/**
 * Shows the exit screen's loaded native ad in its ad placeholder, in place of the card.
 */
public final class FinishNativeAdLoadedListener extends AdSlotListener {
    public FinishNativeAdLoadedListener(FinishLastActivity activity) {
        super(activity, activity.adPlaceholder, activity.adCard);
    }
}
