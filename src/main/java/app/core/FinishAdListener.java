package app.core;

import com.drasavik.player.allformatvideo.v_player.activity.FinishLastActivity;

/**
 * Hides the exit screen's ad area when its ad fails to load.
 */
public final class FinishAdListener extends AdSlotListener {
    public FinishAdListener(FinishLastActivity activity) {
        super(activity, activity.tempBigLayout, activity.adCard);
    }
}
