/*
 * Lets the user pick a courier company and returns the choice to the calling screen. onCreate
 * reads the bill number and intent flags, then loads the companies from NetDao through
 * loadNetList, which rewrites their sort letters. It sorts them with NetModelSortComparator and
 * shows them in a NetListAdapter, with a letter side bar beside the list. A pick ends the screen
 * with RESULT_OK plus the company's id, name and netNum; a result from a screen started with
 * request code 1 is forwarded the same way, but without netNum.
 */
package com.renlarel.ilife.activity.express.query;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.ahibernate.model.express.NetModel;
import com.renlarel.ilife.view.MySideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.NetDao;
import unnamed.NetListAdapter;
import unnamed.NetListItemClickListener;
import unnamed.NetModelSortComparator;
import unnamed.SideBarLetterListener;
import unnamed.StringUtils;

/**
 * 功能描述：选择快递公司。
 */

public class SelectNetListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    private ListView listView;
    private MySideBar sideBar;
    private TextView dialogText;
    private NetListAdapter adapter;

    /**
     * This is the request code that onActivityResult accepts results for.
     */
    private static int requestCode = 1;
    public static final int REQUEST_SELECT_NET = 19;

    private NetModelSortComparator netComparator;
    private NetDao netRepository;
    private List<NetModel> netList = new ArrayList<NetModel>();
    private int flags;
    private String billNo;
    Map<String, Long> netIds = new HashMap<String, Long>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadTitle("选择快递公司");
        initViews();
        flags = getIntent().getFlags();
        billNo = getIntent().getStringExtra("billNo");
        netComparator = new NetModelSortComparator();
        netRepository = new NetDao(context);
        netList = loadNetList();

        // Sorting runs after loadNetList has rewritten the sort letters, so the comparator sees
        // the final "*" and "#" marks.
        Collections.sort(netList, netComparator);
        adapter = new NetListAdapter(context, netList);
        listView.setAdapter(adapter);
    }

    protected void initViews() {
        setContentView(R.layout.activity_select_net);

        sideBar = (MySideBar) findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener(SelectNetListActivity.this));
        listView = (ListView) findViewById(R.id.country_lvcountry);
        // Row taps go to NetListItemClickListener rather than straight to this activity's
        // onItemClick.
        listView.setOnItemClickListener(new NetListItemClickListener(this));

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // position indexes netList, the same list the adapter shows, so rows and models line up as
        // long as the list is not reordered after being handed to the adapter.
        Intent intent = new Intent();
        intent.putExtra("id", netList.get(position).getNetId());
        intent.putExtra("name", netList.get(position).getNetName());
        intent.putExtra("netNum", netList.get(position).getNetNum());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results that carry data and use request code 1 are forwarded; a missing id becomes
        // -1.
        if ((data != null) && (requestCode == SelectNetListActivity.requestCode)) {
            Intent intent = new Intent();
            Long id = data.getLongExtra("id", -1L);
            String name = data.getStringExtra("name");
            intent.putExtra("id", id);
            intent.putExtra("name", name);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 为 ListView 填充数据
     */
    private List<NetModel> convertToModels(String[] data) {
        // Builds one model per name and gives it a sort letter from the first character of its
        // initials. If getInitial returns "zt", for example, the letter is "Z". One name listed
        // explicitly is mapped to "*01" and so gets "*", and any other non-letter first character
        // gives "#".
        List<NetModel> netModelList = new ArrayList<NetModel>();
        for (int i = 0; i < data.length; i++) {
            NetModel netModel = new NetModel();
            netModel.setNetName(data[i]); // 快递公司名称

            // 根据快递公司名称获得对应拼音
            String pinyin = data[i].equals("阿妹") ? "*01" :
                    StringUtils.getInitial(data[i]);

            String sortString = pinyin.substring(0, 1).toUpperCase();

            if (sortString.matches("[A-Z]")) {
                // 正则表达式，判断首字母是否是英文字母
                netModel.setSortLetters(sortString.toUpperCase());
            } else if (sortString.contains("*")) {
                netModel.setSortLetters("*");
            } else {
                netModel.setSortLetters("#");
            }
            netModelList.add(netModel);
        }
        return netModelList;
    }

    /**
     * Any stored sort letter outside A to Z becomes "#", and a company with an A to Z letter that
     * is marked common use becomes "*", which groups the common companies together. The "#" check
     * runs first, so a common company whose letter is not A to Z still gets "#".
     */
    private List<NetModel> loadNetList() {
        List<NetModel> nets = netRepository.findAllWithKuaiCode();
        for (int i = 0; i < nets.size(); i++) {
            if (!nets.get(i).getSortLetters().matches("[A-Z]")) {
                nets.get(i).setSortLetters("#");
            } else if (nets.get(i).isCommonUse()) {
                nets.get(i).setSortLetters("*");
            }
        }
        return nets;
    }

    /**
     * These static accessors give the listener and adapter helper classes access to this screen's
     * private fields.
     */
    public static NetListAdapter getAdapter(SelectNetListActivity selectNetListActivity) {
        return selectNetListActivity.adapter;
    }

    public static ListView getListView(SelectNetListActivity selectNetListActivity) {
        return selectNetListActivity.listView;
    }

    public static String getBillNo(SelectNetListActivity selectNetListActivity) {
        return selectNetListActivity.billNo;
    }

    public static List<NetModel> getNetList(SelectNetListActivity selectNetListActivity) {
        return selectNetListActivity.netList;
    }

}
