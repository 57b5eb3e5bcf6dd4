/*
 * List adapter that shows each item of the given list in the first text view of an inflated row,
 * and reuses any row the list hands back instead of inflating a new one.
 */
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

    public Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * The row id is simply the position.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	View view = convertView;
        if (view == null) {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout parameters declared on the row's root
            // in the XML are not applied.
            view = inflater.inflate(R.layout.mutisearchsuglist_item, null);
        }
        ((TextView) view.findViewById(R.id.simple_item_1)).setText((CharSequence) this.items.get(position));
        view.findViewById(R.id.simple_item_2);
        return view;
    }
}
