package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvaza.web.R;

import java.util.ArrayList;

public final class SuggestionListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList items;
    private LayoutInflater inflater;
    
    public SuggestionListAdapter(Context ctx, ArrayList list) {
        this.context = ctx;
        this.items = list;
    }
    
    public int getCount() {
    	return this.items.size();
    }

    public Object getItem(int item) {
        return this.items.get(item);
    }

    /**
     * The item id is simply the position.
     */
    public long getItemId(int id) {
        return id;
    }

    /**
     * Reuses a recycled row when given one and inflates only when none is passed. Each item is
     * cast to CharSequence, so a list holding anything else throws here.
     */
    public View getView(int pos, View v, ViewGroup c) {
    	View view = v;
        if (view == null) {
            this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
            view = inflater.inflate(R.layout.mutisearchsuglist_item, null);
        }
        TextView tv1 = (TextView) view.findViewById(R.id.simple_item_1);
        tv1.setText((CharSequence) this.items.get(pos));
        view.findViewById(R.id.simple_item_2);
        return view;
    }
}
