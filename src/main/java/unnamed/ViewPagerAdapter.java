/*
 * Serves a list of prebuilt views as ViewPager pages. Each page's key object is the view itself:
 * it is added to the container when instantiated and removed when destroyed. A null list gives
 * zero pages.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	
	private List<View> views;
	
	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}
	
	@Override
    public void destroyItem(ViewGroup container, int position, Object object) { 
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {  
        return views != null ? views.size() : 0;
    }

    @Override  
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));  
        return views.get(position); 
    }

    @Override  
    public boolean isViewFromObject(View view, Object object) {
        // A plain identity check is enough because instantiateItem returns the page view itself as
        // the key.
        return view==object;  
    }   
    
}
