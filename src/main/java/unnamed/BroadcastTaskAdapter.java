/*
 * Builds the rows of a task list. Each row's icon, text and timer widgets are chosen from the
 * task's numeric status string. Statuses 1 and 2 form one section with a header and the other
 * statuses form a second, so the header logic compares each row with the row before it. A status-1
 * row whose deadline has already passed, or whose clock runs out while shown, calls
 * notifyTaskExpired. That sends a timeout request whose handler broadcasts a list-update intent on
 * success.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.ahibernate.model.express.BroadcastTaskModel;
import com.renlarel.ilife.view.CustomDigitalClock;
import com.renlarel.ilife.view.CustomTimer;

import java.util.List;

public class BroadcastTaskAdapter extends BaseAdapter{
	
	/**
	 * Kept by reference and read by index on every bind. The same list instance must still hold
	 * the rows when the list redraws.
	 */
	private List<BroadcastTaskModel> tasks;
	private LayoutInflater inflater;
	/**
	 * Package-visible so CallCourierResponseHandler can send its broadcast through it. It is also
	 * used to look up string resources.
	 */
	Context context;
	
	/**
	 * Stored on the row with setTag so that a recycled row skips the findViewById lookups.
	 */
	private class ViewHolder{
		TextView headerView;//标题
		ImageView statusIcon;//状态
		TextView addressView;//地址
		TextView newOfferView;//有新报价
		TextView parcelNumView;//包裹数
		TextView weightView;//重
		TextView timeNameView;//时间名字
		CustomDigitalClock digitalClock;//倒计时
		CustomTimer countdownTimer;//计时
	}
	
	public BroadcastTaskAdapter(Context context, List<BroadcastTaskModel> tasks){
		this.tasks = tasks;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row: inflate one and look up its views
		// once. Otherwise reuse the holder kept in the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_call_courier_list_item, null);
			holder.headerView = (TextView) convertView.findViewById(R.id.header);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_status);
			holder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
			holder.newOfferView = (TextView) convertView.findViewById(R.id.tv_new_offer);
			holder.parcelNumView = (TextView) convertView.findViewById(R.id.tv_parcel_num);
			holder.weightView = (TextView)convertView.findViewById(R.id.tv_weight);
			holder.timeNameView = (TextView)convertView.findViewById(R.id.tv_time_name);
			holder.digitalClock = (CustomDigitalClock) convertView.findViewById(R.id.tv_time);
			holder.countdownTimer = (CustomTimer) convertView.findViewById(R.id.tv_time2);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		BroadcastTaskModel task = tasks.get(position);
		// The status arrives as a string. A non-numeric value makes parseInt throw
		// NumberFormatException before anything is drawn.
		int brocastStatus = Integer.parseInt(task.getBroadcastStatus());
		
		// The first row always shows a header: the broadcast title when its status is 1 or 2,
		// otherwise the reservation title.
		if(position == 0 && tasks!=null){
			if(brocastStatus == 1 || brocastStatus == 2){
				holder.headerView.setText(context.getResources().
						getString(R.string.MyBroadcast));
			}else{
				holder.headerView.setText(context.getResources().
						getString(R.string.MyReservation));
			}
			holder.headerView.setVisibility(View.VISIBLE);
		}else if(position > 0){
			// Later rows show the reservation header only at the boundary where the previous
			// status is 1 or 2 and this one is not. For example, statuses [1,2,3,4] give headers
			// on rows 0 and 2 only. Headers appear once per section only while the list keeps
			// statuses 1 and 2 ahead of the others.
			BroadcastTaskModel prtask = tasks.get(position-1);
			int prBrocastStatus = Integer.parseInt(prtask.getBroadcastStatus());
			if((prBrocastStatus == 1 || prBrocastStatus == 2)&& brocastStatus!=1 && brocastStatus!=2){
				holder.headerView.setVisibility(View.VISIBLE);
				holder.headerView.setText(context.getResources().
						getString(R.string.MyReservation));
			}else{
				holder.headerView.setVisibility(View.GONE);
			}
		}
		
		// Each case sets the visibility of the timer and badge widgets it depends on, because a
		// recycled row may still carry another status's state. A status outside 1 to 6 leaves the
		// recycled row's views as they were.
		switch(brocastStatus){
			case 1:
				holder.countdownTimer.setVisibility(View.GONE);
				holder.statusIcon.setBackgroundResource(R.drawable.tb_jkdlb_gbz);
				holder.addressView.setText("寄往:"+task.getAddresseeAddress());
				holder.parcelNumView.setText(task.getTotalCount()+"个包裹");
				holder.weightView.setText(task.getTotalWeight()+"kg");
				// getCreateTime serves as the countdown's end time here. Once the current time is
				// past it, the clock is hidden and its listener cleared, so a reused clock cannot
				// fire for this task. A timeout request is then sent. This runs on every bind, so
				// scrolling an expired row back into view sends the request again.
				if(System.currentTimeMillis()>task.getCreateTime()){
					holder.timeNameView.setVisibility(View.GONE);
					holder.digitalClock.setVisibility(View.GONE);
					holder.digitalClock.setClockListener(null);
					notifyTaskExpired(task.getBroadcastId());
				}else{
					holder.timeNameView.setText("倒计时");
					holder.timeNameView.setVisibility(View.VISIBLE);
					holder.digitalClock.setTime(task.getCreateTime());
					holder.digitalClock.setVisibility(View.VISIBLE);
					// A fresh listener per bind ties the clock's end to this task's broadcast id.
					holder.digitalClock.setClockListener(new BroadcastClockListener2(this, task));
				}
				// The new-offer badge is shown only in status 1; the other cases hide it.
				if(task.isNewFlag()){
					holder.newOfferView.setVisibility(View.VISIBLE);
				}else {
					holder.newOfferView.setVisibility(View.GONE);
				}
				break;
			// Status 2 shows only the icon and the shipment summary, with no timer or badge.
			case 2:
				holder.timeNameView.setVisibility(View.GONE);
				holder.digitalClock.setVisibility(View.GONE);
				holder.countdownTimer.setVisibility(View.GONE);
				holder.newOfferView.setVisibility(View.GONE);
				holder.statusIcon.setBackgroundResource(R.drawable.tb_jkdlb_ycs);
				holder.addressView.setText("寄往:"+task.getAddresseeAddress());
				holder.parcelNumView.setText(task.getTotalCount()+"个包裹");
				holder.weightView.setText(task.getTotalWeight()+"kg");
				break;
			// Status 3 shows an elapsed-time counter started from getCreateTime in place of the
			// countdown clock, and the address line shows the net name.
			case 3:
				holder.digitalClock.setVisibility(View.GONE);
				holder.newOfferView.setVisibility(View.GONE);
				holder.countdownTimer.setVisibility(View.VISIBLE);
				holder.statusIcon.setBackgroundResource(R.drawable.icon_category_djj);
				holder.addressView.setText(task.getNetName());
				holder.parcelNumView.setText(task.getTotalCount()+"个包裹");
				holder.weightView.setText(task.getTotalWeight()+"kg");
				holder.timeNameView.setVisibility(View.VISIBLE);
				holder.timeNameView.setText("计时");
				holder.countdownTimer.setTime(task.getCreateTime());
				break;
			// Status 4 reuses the time label to show the reason text from getTaskProcessDesc. Both
			// timers are hidden.
			case 4:
				holder.timeNameView.setVisibility(View.VISIBLE);
				holder.digitalClock.setVisibility(View.GONE);
				holder.countdownTimer.setVisibility(View.GONE);
				holder.newOfferView.setVisibility(View.GONE);
				holder.statusIcon.setBackgroundResource(R.drawable.icon_category_bjj);
				holder.addressView.setText(task.getNetName());
				holder.parcelNumView.setText(task.getTotalCount()+"个包裹");
				holder.weightView.setText(task.getTotalWeight()+"kg");
				holder.timeNameView.setText("原因:"+task.getTaskProcessDesc());
				break;
			case 5:
				holder.timeNameView.setVisibility(View.GONE);
				holder.digitalClock.setVisibility(View.GONE);
				holder.countdownTimer.setVisibility(View.GONE);
				holder.newOfferView.setVisibility(View.GONE);
				holder.statusIcon.setBackgroundResource(R.drawable.icon_category_qx);
				holder.addressView.setText(task.getNetName());
				holder.parcelNumView.setText(task.getTotalCount()+"个包裹");
				holder.weightView.setText(task.getTotalWeight()+"kg");
				break;
			// Status 6 uses the same elapsed-time layout as status 3, but with a different icon.
			case 6:
				holder.timeNameView.setVisibility(View.VISIBLE);
				holder.digitalClock.setVisibility(View.GONE);
				holder.countdownTimer.setVisibility(View.VISIBLE);
				holder.newOfferView.setVisibility(View.GONE);
				holder.statusIcon.setBackgroundResource(R.drawable.icon_category_dxy);
				holder.addressView.setText(task.getNetName());
				holder.parcelNumView.setText(task.getTotalCount()+"个包裹");
				holder.weightView.setText(task.getTotalWeight()+"kg");
				holder.timeNameView.setText("计时");
				holder.countdownTimer.setTime(task.getCreateTime());
				break;
		}
		return convertView;
	}
	
	/**
	 * Package-visible so BroadcastClockListener2 can call it. Each call starts a new timeout
	 * request and passes true as the handler's showDialog flag.
	 */
	final void notifyTaskExpired(String broadCastId){
		ExpressApi.timeoutBroadcast(new CallCourierResponseHandler(this, context,
				true), broadCastId);
	}
}
