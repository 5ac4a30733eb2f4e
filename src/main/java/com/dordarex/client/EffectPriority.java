package com.dordarex.client;

/**
 * Effect Priority — informuje, czy trwa któryś z głównych efektów,
 * aby pomniejsze efekty ekranu mogły się wstrzymać.
 */
public class EffectPriority {

        private EffectPriority() {}

        /**
         * Czy główny efekt (jumpscare, sleep paralysis, ambush, menu ambush,
         * watcher jumpscare) jest aktywny.
         */
        public static boolean isMajorEffectActive() {
                // Checked every frame before CRT glitches and shimmers. Any single active effect
                // suppresses them, and evaluation stops at the first true.
                return JumpScareRenderer.isActive()
                           || SleepParalysisOverlay.isActive()
                           || AmbushJumpscareOverlay.isActive()
                           || AmbushJumpscareOverlay.isMenuActive()
                           || WatcherJumpscare.isActive();
        }

}
