/*
 * Renders tracking entries as a vertical timeline. Each row has a dot, a line above and below it,
 * a time and an action text. Position 0 gets its own dot and colours and no upper line. The last
 * position has no lower line, so lines join only between rows. The first phone number found in an
 * action text becomes a tappable tel: link. No row is enabled for selection.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.ahibernate.model.express.SendSeriesModel;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressDynamicAdapter extends BaseAdapter {

	private List<SendSeriesModel> sendSeries;
	private LayoutInflater inflater;
	private Context context;

	class ViewHolder {
		ImageView lineTopView;
		ImageView lineBottomView;
		ImageView dotView;
		TextView timeView;
		TextView actionView;
	}

	public ExpressDynamicAdapter(Context context,
			List<SendSeriesModel> futureSeries2) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.sendSeries = futureSeries2;
	}

	@Override
	public int getCount() {
		return sendSeries.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as a boxed Integer, not the SendSeriesModel.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_list_express_dynamic_detail, null);
			holder.lineTopView = (ImageView) convertView.findViewById(R.id.iv_line_1);
			holder.lineBottomView = (ImageView) convertView.findViewById(R.id.iv_line_2);
			holder.dotView = (ImageView) convertView.findViewById(R.id.iv_dot);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.actionView = (TextView) convertView.findViewById(R.id.action);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		SendSeriesModel futureSeries = sendSeries.get(position);

		holder.actionView.setText(futureSeries.getAction());
		// linkPhoneNumbers replaces the text just set: with a spanned copy when a number is found,
		// otherwise with the plain string.
		linkPhoneNumbers(holder.actionView, futureSeries.getAction());
		holder.timeView.setTextColor(context.getResources().getColor(R.color.sent_to));
		holder.timeView.setText(DateHelper.formatTime(futureSeries.getfTime()));

		// First reset to the default entry style, because a recycled row may still carry the first
		// or last row's styling.
		holder.lineTopView.setVisibility(View.VISIBLE);
		holder.lineBottomView.setVisibility(View.VISIBLE);
		holder.dotView.setBackgroundResource(R.drawable.icon_delivery_info_past);
		holder.actionView.setTextColor(context.getResources().getColor(R.color.sent_to));

		// With a single entry both branches run, so neither connecting line is shown.
		if (position == 0) {
			holder.lineTopView.setVisibility(View.INVISIBLE);
			holder.dotView.setBackgroundResource(R.drawable.icon_delivery_info_recently);
			holder.timeView.setTextColor(context.getResources().getColor(R.color.city_name));
			holder.actionView.setTextColor(context.getResources().getColor(R.color.city_name));
		}
		// With a single entry, both this check and the position-0 check apply, so neither line is
		// shown.
		if (position == (sendSeries.size() - 1)) {
			holder.lineBottomView.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	private void linkPhoneNumbers(TextView textView, String action) {
		// The alternatives are: an 11-digit mobile number starting with 1; an area code of 0 plus
		// two or three digits, an optional '-' and 7 or 8 digits; or a whole text of 7 or 8
		// digits. For example, 'tel 010-12345678' matches 010-12345678.
		String regex = "((1[3|4|5|8][0-9]\\d{8})|((0\\d{2,3})[-]?\\d{7,8})|(^\\d{7,8}$))";
		Matcher matcher = Pattern.compile(regex).matcher(action);
		// Only the first match is styled and linked. Any later numbers in the same text stay
		// plain.
		if (matcher.find()) {
			SpannableString ss = new SpannableString(action);
			// The span runs from start to start plus the match length. For example, 'tel
			// 010-12345678' gives start 4 and end 16.
			int start = action.indexOf(matcher.group());
			ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.detail_textview2)), start, start + matcher.group().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			// Tapping the URLSpan opens a view intent for the tel: URI. Taps reach it only because
			// a LinkMovementMethod is set below.
			ss.setSpan(new URLSpan("tel:" + matcher.group()), start, start + matcher.group().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new UnderlineSpan(), start, start + matcher.group().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			textView.setText(ss);
			// Without this movement method the spans are drawn but taps are not delivered to them.
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			textView.setText(action);
		}

	}

	/**
	 * Both overrides return false, so no row can be selected or clicked as a whole.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

}
