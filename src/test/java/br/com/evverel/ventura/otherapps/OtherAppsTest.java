/*
 * Checks the other-apps tab, which must list three entries with the expected names in order.
 * Tapping a row must start a view intent whose data is the link at the same index of
 * OtherAppsList's URL list. The real activity runs under Robolectric, and the started intent is
 * read back from its shadow.
 */
package br.com.evverel.ventura.otherapps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.evverel.ventura.Helper;
import br.com.evverel.ventura.MainActivity;
import br.com.evverel.ventura.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class OtherAppsTest {
    @Test
    public void listsTheAppsAndATapOpensTheLink() {
        MainActivity activity = Helper.launch(R.id.navigation_other_apps);
        RecyclerView list = activity.findViewById(R.id.recyclerview_other_apps);
        String[] names = {"Wallpapers Doguineos", "Wallpapers Gatineos", "Stickers de Animações 90'"};
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.textview_app_name)).getText().toString());
        }
        // Row 1 is tapped, and the intent data is compared with entry 1 of the URL list, which
        // ties each row to its link by index.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(OtherAppsList.Companion.getItensUrl().get(1), open.getDataString());
    }
}
