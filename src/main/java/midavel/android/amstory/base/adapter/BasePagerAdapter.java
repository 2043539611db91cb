/*
 * Keeps an ordered list of pages, each holding a fragment class, an optional instance and a title.
 * getItem creates a missing instance through the class's no-argument constructor and gives it
 * getArgs(position) if it has no arguments yet. Ids come from each page object's identity, and
 * getItemPosition looks instances up in the list. After a page is removed and the pager is
 * notified, the pager therefore drops that page's fragment.
 */
package midavel.android.amstory.base.adapter;

import midavel.android.amstory.base.BaseFragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 适配器：按 (页面, 标题) 保存；以类加入的页面在首次用到时才创建，参数取自 getArgs(position)
 */
public abstract class BasePagerAdapter extends FragmentPagerAdapter {

    private final List<Page> pages = new ArrayList<>();

    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * 第 position 页的参数，可为 null
     */
    @Nullable
    public abstract Bundle getArgs(int position);

    public void addFragment(Class<? extends Fragment> cls, String title) {
        pages.add(new Page(cls, null, title));
    }

    public void addFragment(Fragment fragment, String title) {
        // The instance is kept, and its class is recorded with it.
        pages.add(new Page(fragment.getClass(), fragment, title));
    }

    public void removeFragment(Fragment fragment, String title) {
        for (int i = 0; i < pages.size(); i++) {
            Page page = pages.get(i);
            // Pages are matched by instance identity, and a null title matches any title; only the
            // first match is removed.
            if (page.fragment == fragment && (title == null || title.equals(page.title))) {
                pages.remove(i);
                return;
            }
        }
    }

    public BaseFragment getFragment(int position) {
        // Throws ClassCastException when the page's fragment is not a BaseFragment.
        return (BaseFragment) getItem(position);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Page page = pages.get(position);
        if (page.fragment == null) {
            try {
                // newInstance needs an accessible no-argument constructor; any failure is rethrown
                // as IllegalStateException naming the class.
                page.fragment = page.cls.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("can not create " + page.cls, e);
            }
        }
        // Arguments are set only when none exist, so a fragment added with its own arguments keeps
        // them and getArgs is not used for it.
        if (page.fragment.getArguments() == null) {
            Bundle args = getArgs(position);
            if (args != null) {
                page.fragment.setArguments(args);
            }
        }
        return page.fragment;
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the Page object, not the position, so a page keeps its id when pages
        // before it are removed.
        return System.identityHashCode(pages.get(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).fragment == object) {
                return i;
            }
        }
        // A fragment that is no longer in the list reports POSITION_NONE, so the pager removes it.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }

    private static class Page {
        final Class<? extends Fragment> cls;
        Fragment fragment;
        final String title;

        Page(Class<? extends Fragment> cls, Fragment fragment, String title) {
            this.cls = cls;
            this.fragment = fragment;
            this.title = title;
        }
    }
}
