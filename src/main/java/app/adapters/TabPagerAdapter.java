/*
 * Holds parallel lists of fragments and tab titles for a view pager. addFragment adds to both
 * lists together, and clear empties both together. Item ids keep growing across clears, and
 * getItemPosition reports a fragment that is no longer held as POSITION_NONE, so the pager drops
 * it.
 */
package app.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private Context context;
    /**
     * Added to each position to form item ids, and raised by the old count on each clear. For
     * example, clearing three fragments makes the next set use ids 3, 4 and 5 instead of 0, 1 and
     * 2.
     */
    private long baseId = 0;


    public TabPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags fragments by item id, so fresh ids after a clear stop it from
        // reusing fragments from before the clear.
        return baseId + position;
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);

        notifyDataSetChanged();
    }

    public void clear() {
        baseId += fragments.size();
        fragments.clear();
        titles.clear();

        notifyDataSetChanged();
    }

    // Return the corresponding title from the titles list
    public String getTabTitle(int position) {

        if(titles.size() == 0) return "";

        // Only a position exactly one past the end is moved back to the last title. With 3 titles,
        // position 3 returns the title at index 2.
        if (position == titles.size())
            position = titles.size() - 1;

        return titles.get(position);
    }
}
