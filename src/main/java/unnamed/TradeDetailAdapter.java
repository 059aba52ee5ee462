/*
 * Binds trade records to rows showing a title, status text, a shortened time, an icon and a
 * signed, colored amount. Type and status codes arrive as strings, are parsed to ints and are
 * mapped to text through AppConstants. The amount is income minus outcome. It is shown red when
 * negative and green with a plus sign otherwise. Rows are reused through a holder, and setModels
 * swaps the list.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.ahibernate.model.TradeDetailModel;
import com.renlarel.ilife.view.CircularImage;

import java.util.ArrayList;

public class TradeDetailAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<TradeDetailModel> models = null ;
	private ImageLoader imageLoader;
	
	public TradeDetailAdapter(Context context,ArrayList<TradeDetailModel> models) {
		this.context = context ;
		this.models = models ;
		 imageLoader = new ImageLoader(context);
	}
	
	public void setModels(ArrayList<TradeDetailModel> models) {
		this.models = models ;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TradeDetailModel model = models.get(position);
		TradeDetailViewHolder holder ;
		if (convertView == null) {
			holder = new TradeDetailViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.tradedetail_item, null);
			holder.icon = (CircularImage) convertView.findViewById(R.id.tv_trade_icon);
			holder.title = (TextView)convertView.findViewById(R.id.tv_trade_name);
			holder.time = (TextView)convertView.findViewById(R.id.tv_trade_time);
			holder.amount = (TextView)convertView.findViewById(R.id.tv_trade_num);
			holder.type = (TextView)convertView.findViewById(R.id.jiaoyi_type);
			convertView.setTag(holder);
		}else {
			holder = (TradeDetailViewHolder) convertView.getTag();
		}
		
		// An empty type or status becomes code 0. A non-numeric string makes parseInt throw
		// NumberFormatException during binding.
		String selectionStr = TextUtils.isEmpty(model.getType()) ? "0" : model.getType();
		int selection = Integer.parseInt(selectionStr);
		String type = AppConstants.getTypeName(selection);
		String statusStr = TextUtils.isEmpty(model.getStatus()) ? "0" : model.getStatus();
		int statusInt = Integer.parseInt(statusStr);
		String status = AppConstants.getStatusText(statusInt);
		holder.title.setText(model.getTitle());
		holder.type.setText(status);
		System.out.println("selectBankModel.getStatus()=="+model.getStatus());
		System.out.println("selectBankModel.getTitle()=="+model.getTitle());
		System.out.println("selectBankModel.getPicUrl()=="+model.getPicUrl());
		// Shows the part of the creation time that StringUtils.substringBetween takes between "-"
		// and ":".
		holder.time.setText(StringUtils.substringBetween(model.getCreated(),"-",":"));
		imageLoader.displayImage(model.getPicUrl(), holder.icon);
		// Types 1 and 3 set the local expenditure and income drawables after the remote request.
		// Other types rely only on the remote picture.
		if(selection==1){
		
			holder.icon.setImageResource(R.drawable.icon_expenditure);
		
		}
		if(selection==3){
			
			holder.icon.setImageResource(R.drawable.icon_income);
			
		}
		String incomeStr = model.getIncome();
		String outcomeStr = model.getOutcome();
		// Empty income or outcome counts as 0. For example, income "0" and outcome "25.5" give
		// -25.5, shown red with no added sign. Income 100 and outcome 0 give "+100" in green, and
		// zero also takes the green "+" branch.
		double income = TextUtils.isEmpty(incomeStr) ? 0 : Double.parseDouble(incomeStr);
		double outcome = TextUtils.isEmpty(outcomeStr) ? 0 : Double.parseDouble(outcomeStr);
		double amount = income - outcome;
		if (amount < 0) {
			holder.amount.setText("" + StringUtils.formatDecimal(amount));
			holder.amount.setTextColor(context.getResources().getColor(R.color.red_listview));
		} else {
			holder.amount.setText("+"+StringUtils.formatDecimal(amount));
			holder.amount.setTextColor(context.getResources().getColor(R.color.green_listview));
		}
		return convertView;
	}
	
	static final class TradeDetailViewHolder{
		CircularImage icon;
		TextView title;
		TextView time;
		TextView amount;
		TextView type;
	}

}
