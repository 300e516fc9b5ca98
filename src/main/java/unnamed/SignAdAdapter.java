/*
 * Fills rows from the list_item_sign_ad layout with a list of ShopAdActView items, reusing
 * inflated rows through a SignAdViewHolder stored as each row's tag. The adapter is the click
 * handler for each row's root layout and forwards the tapped view to the ItemClickListener given
 * at construction. That view carries the row position as its plain tag and a list-item flag under
 * R.id.opt_flag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenriro.ipcallsc.Model.ShopAdActView;
import com.fenriro.ipcallsc.R;

import java.util.List;

public class SignAdAdapter extends BaseAdapter implements View.OnClickListener{
    /**
     * Held by reference; getCount and getItem read it directly, so it must be non-null.
     */
    private List<ShopAdActView> items;
    Context context;
    LayoutInflater inflater;
    private ItemClickListener listener;

    @Override
    public void onClick(View v) {
        // In this adapter only row root layouts are given this listener, so v carries the position
        // tag set in getView.
        listener.click(v);
    }

    public SignAdAdapter(Context context, List<ShopAdActView> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        // Built once from the context and reused for every newly inflated row.
        inflater = LayoutInflater.from(this.context);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SignAdViewHolder holder;
        // New row: inflate it, look up each child view once, and keep them in a holder so later
        // binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_sign_ad, null);
            holder = new SignAdViewHolder(this);
            holder.actRemark = (TextView) convertView.findViewById(R.id.txt_act_remark);
            holder.shopName = (TextView) convertView.findViewById(R.id.txt_shop_name);
            holder.actMinsPer = (TextView) convertView.findViewById(R.id.txt_act_mins_per);
            holder.isSigned = (TextView) convertView.findViewById(R.id.txt_is_signed);
            holder.actImage = (ImageView) convertView.findViewById(R.id.img_act_img_s);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.ly_root);
            holder.rootLayout.setOnClickListener(this);
            // The flag never changes per row, so it is set only on inflation; its key
            // R.id.opt_flag keeps it separate from the plain position tag.
            holder.rootLayout.setTag(R.id.opt_flag, R.string.flag_list_item);
            convertView.setTag(holder);
        }
        else{
            holder = (SignAdViewHolder) convertView.getTag();
        }
        // Recycled rows must carry the position they currently show
        holder.rootLayout.setTag(position);
        ShopAdActView shopAdActView = (ShopAdActView) getItem(position);
        holder.actRemark.setText(shopAdActView.getActRemark());
        holder.shopName.setText(shopAdActView.getShopName());
        // The string concatenation passes text, so setText never takes the value as a resource id.
        holder.actMinsPer.setText("" + shopAdActView.getActMinsPer());
        // Status 1 gets the theme-coloured message, and any other value gets the red one. Both
        // branches set the colour, so a recycled row never keeps the previous item's colour.
        if(shopAdActView.getSignStatus() == 1){
            holder.isSigned.setText("今日已经领取");
            holder.isSigned.setTextColor(context.getResources().getColor(R.color.color_theme));
        }
        else{
            holder.isSigned.setText("今日未领取");
            holder.isSigned.setTextColor(context.getResources().getColor(R.color.color_red));
        }
        // Runs on every bind, for new and recycled rows alike, with this item's image value.
        ImageLoader.load(holder.actImage, shopAdActView.getActImage());
        return convertView;
    }
}
