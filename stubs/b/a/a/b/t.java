// Stand-in for the RecyclerView item animator the code names b.a.a.b.t (its library can't be told;
// not served by any registry): the support library's default item animations.
package b.a.a.b;

import android.support.v7.widget.DefaultItemAnimator;

public class t extends DefaultItemAnimator {
}
