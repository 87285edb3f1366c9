// Stand-in for ViewPagerIndicator (not served): a pager adapter that names an icon per page.
package com.viewpagerindicator;

public interface IconPagerAdapter {

    int getIconResId(int index);
}
