/*
 * Supplies five ready-made drawing lambdas for a player control. Three each draw one ControlIcon
 * with a fixed drawable and string resource (previous, next, open player), and two draw a whole
 * PlayerControl from a hand-built PlayerState. Each lambda is built once in a static initializer
 * by passing a fixed key number, false and an anonymous Function2 to m_2.b, and the result is cast
 * back to Function2. Every invoke keeps the same order: a gate check on the composer, a guarded
 * d0_2.q call, the drawing call, a guarded d0_2.p call, then Unit as the result.
 */
package app.equalizer.slider;

import com.belvotro.equalizer.free.R;

import h1.d0_2;
import h1.r_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import media.PlayerState;
import media.Song;

import p1.m_2;

public final class PlayerControlSingletons {
    /**
     * This is the only instance, but the getters read static fields, so every caller gets the same
     * lambdas.
     */
    public static final PlayerControlSingletons INSTANCE = new PlayerControlSingletons();
    private static Function2<r_2, Integer, Unit> prevButtonLambda = (Function2<r_2, Integer, Unit>) m_2.b(-240463311, false, new Function2<r_2, Integer, Unit>() {
        @Override
        public final Unit invoke(r_2 composer, Integer changed) {
            // The first argument is false only when the low two bits of changed equal 2. For
            // changed = 2 it is false, and for 0, 1 or 3 it is true; changed & 1 passes the lowest
            // bit separately. When p returns false, drawing is skipped and composer.K() runs
            // instead.
            if (composer.p((changed & 3) != 2, changed & 1)) {
                // The q call here and the p call after drawing are both gated by d0_2.m(), so they
                // stay paired around the drawing call. The key given to q matches the one given to
                // m_2.b above.
                if (d0_2.m()) {
                    d0_2.q(-240463311, changed, -1, "com.example.equalizer.free.ui.flow.base.views.ComposableSingletons$PlayerControlKt.lambda$-240463311.<anonymous> (PlayerControl.kt:184)");
                }

                PlayerControlKt.ControlIcon(R.drawable.ic_player_prev, R.string.player_prev, null, composer, 54, 4);
                if (d0_2.m()) {
                    d0_2.p();
                }
            } else {
                composer.K();
            }
            return Unit.INSTANCE;
        }
    });
    private static Function2<r_2, Integer, Unit> nextButtonLambda = (Function2<r_2, Integer, Unit>) m_2.b(-801719687, false, new Function2<r_2, Integer, Unit>() {
        @Override
        public final Unit invoke(r_2 composer, Integer changed) {
            if (composer.p((changed & 3) != 2, changed & 1)) {
                if (d0_2.m()) {
                    d0_2.q(-801719687, changed, -1, "com.example.equalizer.free.ui.flow.base.views.ComposableSingletons$PlayerControlKt.lambda$-801719687.<anonymous> (PlayerControl.kt:216)");
                }

                PlayerControlKt.ControlIcon(R.drawable.ic_player_next, R.string.player_next, null, composer, 54, 4);
                if (d0_2.m()) {
                    d0_2.p();
                }
            } else {
                composer.K();
            }
            return Unit.INSTANCE;
        }
    });
    private static Function2<r_2, Integer, Unit> openPlayerLambda = (Function2<r_2, Integer, Unit>) m_2.b(-1721497640, false, new Function2<r_2, Integer, Unit>() {
        @Override
        public final Unit invoke(r_2 composer, Integer changed) {
            if (composer.p((changed & 3) != 2, changed & 1)) {
                if (d0_2.m()) {
                    d0_2.q(-1721497640, changed, -1, "com.example.equalizer.free.ui.flow.base.views.ComposableSingletons$PlayerControlKt.lambda$-1721497640.<anonymous> (PlayerControl.kt:226)");
                }

                PlayerControlKt.ControlIcon(R.drawable.ic_player_songs, R.string.player_open_player, null, composer, 54, 4);
                if (d0_2.m()) {
                    d0_2.p();
                }
            } else {
                composer.K();
            }
            return Unit.INSTANCE;
        }
    });
    private static Function2<r_2, Integer, Unit> defaultControlLambda = (Function2<r_2, Integer, Unit>) m_2.b(2061570239, false, new Function2<r_2, Integer, Unit>() {
        @Override
        public final Unit invoke(r_2 composer, Integer changed) {
            if (composer.p((changed & 3) != 2, changed & 1)) {
                if (d0_2.m()) {
                    d0_2.q(2061570239, changed, -1, "com.example.equalizer.free.ui.flow.base.views.ComposableSingletons$PlayerControlKt.lambda$2061570239.<anonymous> (PlayerControl.kt:315)");
                }

                // The state is built from null, false, two zero longs, then 15 and null. Where the
                // seek bar lambda passes Song.Companion.getEmpty(), this one passes null as the
                // first argument.
                PlayerControlKt.PlayerControl(new PlayerState(null, false, 0L, 0L, 15, null), UiEventHandler.COMPANION.getNoOp(), null, null, composer, 0, 12);
                if (d0_2.m()) {
                    d0_2.p();
                }
            } else {
                composer.K();
            }
            return Unit.INSTANCE;
        }
    });
    private static Function2<r_2, Integer, Unit> seekBarLambda = (Function2<r_2, Integer, Unit>) m_2.b(1776843170, false, new Function2<r_2, Integer, Unit>() {
        @Override
        public final Unit invoke(r_2 composer, Integer changed) {
            if (composer.p((changed & 3) != 2, changed & 1)) {
                if (d0_2.m()) {
                    d0_2.q(1776843170, changed, -1, "com.example.equalizer.free.ui.flow.base.views.ComposableSingletons$PlayerControlKt.lambda$1776843170.<anonymous> (PlayerControl.kt:330)");
                }

                // This uses the four-argument PlayerState with an empty song, true, 2 and 20, so
                // unlike defaultControlLambda the control is drawn with non-zero long values.
                PlayerControlKt.PlayerControl(new PlayerState(Song.Companion.getEmpty(), true, 2L, 20L), UiEventHandler.COMPANION.getNoOp(), null, null, composer, 0, 12);
                if (d0_2.m()) {
                    d0_2.p();
                }
            } else {
                composer.K();
            }
            return Unit.INSTANCE;
        }
    });

    /**
     * Returns the same stored lambda object on every call, with no new lambda built.
     */
    public final Function2<r_2, Integer, Unit> getOpenPlayerLambda() {
        return openPlayerLambda;
    }

    public final Function2<r_2, Integer, Unit> getPrevButtonLambda() {
        return prevButtonLambda;
    }

    public final Function2<r_2, Integer, Unit> getNextButtonLambda() {
        return nextButtonLambda;
    }
}
