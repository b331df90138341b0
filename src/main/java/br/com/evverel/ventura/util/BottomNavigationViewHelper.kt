package br.com.evverel.ventura.util

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode

class BottomNavigationViewHelper {
    companion object {
        /**
         * Every item keeps its label and the items don't shift when one is selected.
         */
        fun removeShiftMode(view: BottomNavigationView) {
            // Labels always show, whatever the number of items.
            view.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
            view.isItemHorizontalTranslationEnabled = false
        }
    }
}
