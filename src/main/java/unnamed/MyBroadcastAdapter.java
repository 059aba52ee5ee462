/*
 * Backs a list of the member's broadcast inquiries. Each row shows a countdown that ends ten
 * minutes after creation, up to five goods pictures, a quote status, an item count, a total and a
 * cancel button. Cancelling runs as a chain across helper classes: the button calls cancelInquiry,
 * its reply handler calls showCancelDialog only if the inquiry is still open, and the dialog's
 * confirm calls deleteInquiry, whose handler edits inquiryList. The package-private fields
 * context, remindDialog, inquiryList and callback are the shared state those helpers read and
 * write.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.ahibernate.model.InquiryModel;
import com.renlarel.ilife.view.CustomDigitalClock;
import com.renlarel.ilife.view.RemindDialog;

import java.util.List;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class MyBroadcastAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    // A field rather than a local; it is reassigned on every getView call and so only holds the
    // row being bound right now.
    private ViewHolder holder = null;
    // Obtained once per adapter under the "goodsPic" key and used for every goods picture.
    private ImageLoader2 imageLoader;

    Context context;
    // Set by showCancelDialog and dismissed by RemindDialogListener2 through this field; each new
    // cancel dialog replaces the previous reference.
    RemindDialog remindDialog;
    // The list passed to the constructor, not a copy; DeleteInquiryHandler removes entries from it
    // directly.
    List<InquiryModel> inquiryList;
    // Notified when a status check finds that the inquiry is no longer open.
    RefreshCallback callback;

    public MyBroadcastAdapter(Context context, List<InquiryModel> inquiryList, RefreshCallback callback) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.callback = callback;
        imageLoader = ImageLoader2.getInstance(this.context, "goodsPic");
        this.inquiryList = inquiryList;
    }

    @Override
    public int getCount() {

        // The list must be non-null, or this call throws.
        return inquiryList.size();
    }

    @Override
    public Object getItem(int position) {

        // Always null; callers read items from inquiryList instead.
        return null;
    }

    @Override
    public long getItemId(int position) {

        // The id is the position, so ids shift when earlier items are deleted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InquiryModel inquiryModel = inquiryList.get(position);
        // Views are looked up once per new row and kept as the row's tag, so recycled rows skip
        // the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater
                    .inflate(R.layout.list_mybroadcast_items, null);
            holder.timeClock = (CustomDigitalClock) convertView
                    .findViewById(R.id.time);

            holder.quoteCount = (TextView) convertView
                    .findViewById(R.id.tv_quotation_count);

            holder.pic1Container = (RelativeLayout) convertView
                    .findViewById(R.id.rl_pic1);
            holder.pic2Container = (RelativeLayout) convertView
                    .findViewById(R.id.rl_pic2);
            holder.pic3Container = (RelativeLayout) convertView
                    .findViewById(R.id.rl_pic3);
            holder.pic4Container = (RelativeLayout) convertView
                    .findViewById(R.id.rl_pic4);
            holder.pic5Container = (RelativeLayout) convertView
                    .findViewById(R.id.rl_pic5);

            holder.img1 = (ImageView) convertView.findViewById(R.id.iv_pic1);
            holder.img2 = (ImageView) convertView.findViewById(R.id.iv_pic2);
            holder.img3 = (ImageView) convertView.findViewById(R.id.iv_pic3);
            holder.img4 = (ImageView) convertView.findViewById(R.id.iv_pic4);
            holder.img5 = (ImageView) convertView.findViewById(R.id.iv_pic5);

            holder.goodsNum = (TextView) convertView
                    .findViewById(R.id.tv_goods_num);
            holder.amountType = (TextView) convertView
                    .findViewById(R.id.tv_amount_type);
            holder.goodsAmount = (TextView) convertView
                    .findViewById(R.id.tv_goods_amount);

            holder.cancelButton = (Button) convertView
                    .findViewById(R.id.btn_cancel);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 创建时间加10分钟
        long currentTime = Long.parseLong(inquiryModel.getCreateTime());
        // createTime must parse as a long. Ten minutes in milliseconds (600000) is added, so 1000
        // becomes 601000; a non-numeric value throws NumberFormatException.
        holder.timeClock.setTime(currentTime + 10 * 60 * 1000);
        // A fresh listener is attached on each bind, replacing the one left from the row's
        // previous item.
        holder.timeClock.setClockListener(new BroadcastClockListener(this));

        // 最多显示5张商品图片
        List<String> imageList = inquiryModel.getGoodsPicList();

        // Slot i+1 shows picture i when the list has at least i+1 entries. For example, with 3
        // pictures, slots 1 to 3 are filled and slots 4 and 5 become INVISIBLE but keep their
        // space. Pictures past the fifth are not shown, and a null list throws.
        for (int i = 0; i < 5; i++) {
            switch (i) {
                case 0:
                    if (imageList.size() >= i + 1) {
                        imageLoader.display(holder.img1, imageList.get(i),
                                R.drawable.img_list_start);
                        holder.pic1Container.setVisibility(View.VISIBLE);
                    } else {
                        holder.pic1Container.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 1:
                    if (imageList.size() >= i + 1) {
                        imageLoader.display(holder.img2, imageList.get(i),
                                R.drawable.img_list_start);
                        holder.pic2Container.setVisibility(View.VISIBLE);
                    } else {
                        holder.pic2Container.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 2:
                    if (imageList.size() >= i + 1) {
                        imageLoader.display(holder.img3, imageList.get(i),
                                R.drawable.img_list_start);
                        holder.pic3Container.setVisibility(View.VISIBLE);
                    } else {
                        holder.pic3Container.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 3:
                    if (imageList.size() >= i + 1) {
                        imageLoader.display(holder.img4, imageList.get(i),
                                R.drawable.img_list_start);
                        holder.pic4Container.setVisibility(View.VISIBLE);
                    } else {
                        holder.pic4Container.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 4:
                    if (imageList.size() >= i + 1) {
                        imageLoader.display(holder.img5, imageList.get(i),
                                R.drawable.img_list_start);
                        holder.pic5Container.setVisibility(View.VISIBLE);
                    } else {
                        holder.pic5Container.setVisibility(View.INVISIBLE);
                    }
                    break;

                default:
                    break;
            }
        }
        // 设置状态
        String quote;
        // Any positive quote count gives the red quoted label; zero or a negative count gives the
        // gray waiting label.
        if (inquiryModel.getIsHaveQuote() > 0) {
            quote = "有人报价";
            holder.quoteCount.setTextColor(context.getResources().getColor(
                    R.color.mei_red));
        } else {
            quote = "等待响应";
            holder.quoteCount.setTextColor(context.getResources().getColor(
                    R.color.gray_listview));
        }
        holder.quoteCount.setText(quote);

        holder.goodsNum.setText("共" + inquiryModel.getProductNum() + "件");
        String amount_hint = "";
        // Inquiry type 1 labels the amount as a plain total; every other type labels it as a
        // reference-price total.
        if (inquiryModel.getInquiryType() == 1) {
            amount_hint = "合计";
        } else {
            amount_hint = "参考价合计";
        }
        holder.amountType.setText(amount_hint);
        // The amount string is parsed as a double before formatting, so a non-numeric value throws
        // NumberFormatException; the currency sign comes from resources.
        holder.goodsAmount.setText(context.getResources().getString(R.string.money_character) + StringUtils.formatDecimal(Double.parseDouble(inquiryModel.getProductAmount())));

        // The listener captures this row's position and model for the later cancel steps.
        holder.cancelButton.setOnClickListener(new CancelClickListener(this,position,inquiryModel));
        return convertView;
    }

    // First cancel step: queries the inquiry's status with a wait dialog and leaves
    // CancelInquiryHandler to decide whether to ask for confirmation.
    final void cancelInquiry(final int position,final String memberId,final String inquiryId,final InquiryModel inquiry)
    {
    	HttpApi.queryInquiryStatus(new CancelInquiryHandler(MyBroadcastAdapter.this, context, true, position,inquiry), memberId, inquiryId);
    }
    
    // Builds a new confirm dialog and keeps it in remindDialog so RemindDialogListener2 can
    // dismiss it; confirming leads on to deleteInquiry.
    final void showCancelDialog(final int position,final InquiryModel inquiry)
    {
    	remindDialog = new RemindDialog(context);
		remindDialog.setContent("我们的客服正在为您加急派单，大约10-15分钟内将会为您安排商家，请耐心等待。确定要不买了吗？");
		remindDialog.setButtonNo("再等等");
		remindDialog.setButtonYes("不买了");
		remindDialog.setDialogOnClickListener(new RemindDialogListener2(MyBroadcastAdapter.this, position,inquiry));
		remindDialog.show();
    }
    
    // Last cancel step: sends the delete request, and on success DeleteInquiryHandler removes the
    // row at this position.
    final void deleteInquiry(final int position,final String memberId,final String inquiryId)
    {
    	HttpApi.deleteInquiryInfo(new DeleteInquiryHandler(this, context, true, position), memberId, inquiryId);
    }
    
    // Cached view references for one row, stored as that row view's tag.
    class ViewHolder {
        CustomDigitalClock timeClock;// 计时器
        TextView quoteCount;// 状态:根据报价个数决定，有报价or待响应

        RelativeLayout pic1Container;// 商品图片1容器
        RelativeLayout pic2Container;// 商品图片2容器
        RelativeLayout pic3Container;// 商品图片3容器
        RelativeLayout pic4Container;// 商品图片4容器
        RelativeLayout pic5Container;// 商品图片5容器

        ImageView img1;// 商品图片1
        ImageView img2;// 商品图片2
        ImageView img3;// 商品图片3
        ImageView img4;// 商品图片4
        ImageView img5;// 商品图片5

        TextView goodsNum;// 物品数量
        TextView amountType;// 金额类型
        TextView goodsAmount;// 物品金额

        Button cancelButton;// 取消广播

        private ViewHolder() {}
    }
	// Implemented by the list's owner and called after a status check shows the inquiry has
	// changed.
	public interface RefreshCallback
	{
		void onStatusChanged();//状态改变时回调，刷新列表
	}
}
