/*
 * Lists the current user's customers alphabetically, with a single-letter header row before each
 * group and a touchable letter bar for jumping. showResult appends the fetched customers to
 * data_cus. operateSetData then builds data_index from sortIndex and sortList, maps each letter to
 * its header position in selector, and binds the adapter. The letter bar is built once, when the
 * window first gains focus, because its height is only measured by then. Tapping a row sends that
 * customer's fields to the detail page as Intent extras.
 */
package com.velnovik.zelin.app;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velnovik.zhuanjie.adapter.CustomerAdapter;
import com.velnovik.zhuanjie.domain.CustomerInfo;
import com.velnovik.zhuanjie.interfaces.Qry;
import com.velnovik.zhuanjie.manager.ScreenManager;
import com.velnovik.zhuanjie.model.Commonality;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;
import ll.formwork.wight.ShowProgress;

public class CustomerManagementActivity extends BaseActivity implements View.OnClickListener,Qry{

	private LinearLayout layoutSelectCustomorRight;
	private TextView tv_selectCustomor_center;
	private ListView lv_customer;
	private List<CustomerInfo> data_cus;
    /**
     * The 27 entries of the side bar, top to bottom. The touch handler maps a vertical offset to
     * an index into this array.
     */
    private String[] indexStr={".","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
    /**
     * Flattened display list of header rows and customer rows. List positions, selector values and
     * item clicks all index into it.
     */
    private List<CustomerInfo> data_index=new ArrayList<CustomerInfo>();
    private CustomerAdapter customerAdapter;
    private HashMap<String,Integer> selector;//保存字典首字母 和在listview位置
    private ShowProgress showProgress;
	@Override
	public void initView() {
		setContentView(R.layout.activity_customer_managementl);
		setTitle();
		init_values();
		operationListView();
	}
	@Override
	public void doQuery() {
	}
    private void operationListView(){
    	data_cus=new ArrayList<CustomerInfo>();
		getServiceInfo();
		lv_customer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long Id) {
				// Position is into data_index, so it also counts header rows, not only customers.
				Log.i("zhuanJie", "position==="+position);
				Log.i("zhuanJie", "name==="+data_index.get(position).getCustomerName());
				Log.i("zhuanJie", "status==="+data_index.get(position).getCustomerStatus());
				Log.i("zhuanJie", "telephone==="+data_index.get(position).getCustomerTelephone());
				Log.i("zhuanJie", "area==="+data_index.get(position).getCustomerArea());
				Log.i("zhuanJie", "houseName==="+data_index.get(position).getCustomerHouseName());
				Log.i("zhuanJie", "other==="+data_index.get(position).getCustomerOther());
				Intent intent=new Intent(CustomerManagementActivity.this,CustomerManagementDetailsActivity.class);
				intent.putExtra("area", data_index.get(position).getCustomerArea());
				intent.putExtra("houseName", data_index.get(position).getCustomerHouseName());
				intent.putExtra("other", data_index.get(position).getCustomerOther());
				intent.putExtra("name", data_index.get(position).getCustomerName());
				intent.putExtra("status", data_index.get(position).getCustomerStatus());
				intent.putExtra("telephone", data_index.get(position).getCustomerTelephone());
				intent.putExtra("time", data_index.get(position).getCustomerTime());
				ScreenManager.getScreenManager().StartPage(CustomerManagementActivity.this, intent, true);
			}
		});
    }
	private void getServiceInfo(){
		Log.d("zhuanJie", "url==="+Static.urlgetCustomerM+preferencesUtil.getUid());
		LLAsyTask task = new LLAsyTask(this, this, true, true);
		// Unlike the logged URL, the request adds "id=" before the user id.
		task.execute(new HttpQry("GET", Static.CustomerMId, Static.urlgetCustomerM+"id="+preferencesUtil.getUid(), null));
	}
    private void init_values(){
    	layoutSelectCustomorRight = (LinearLayout) findViewById(R.id.layout_selectCustomor_right);
    	layoutSelectCustomorRight.setVisibility(View.INVISIBLE);
    	tv_selectCustomor_center=(TextView) findViewById(R.id.tv_selectCustomor_center);
    	tv_selectCustomor_center.setVisibility(View.GONE);
    	
    	lv_customer=(ListView) findViewById(R.id.lv_customer_management);
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_mainitem_comment_back:
			ScreenManager.getScreenManager().goBackPage();
			finish();
			break;
		case R.id.iv_mainitem_comment_recommend:
			Intent intent=new Intent(this,MyRecommendActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
			break;
		default:
			break;
		}

	}
    private void setTitle(){
    	ImageView iv_back=(ImageView) findViewById(R.id.iv_mainitem_comment_back);
		ImageView iv_recommend=(ImageView) findViewById(R.id.iv_mainitem_comment_recommend);
		TextView tv_mid=(TextView) findViewById(R.id.tv_mainitem_comment_mid);
    	iv_recommend.setVisibility(View.VISIBLE);
    	tv_mid.setText("客户管理");
    	iv_back.setOnClickListener(this);
    	iv_recommend.setOnClickListener(this);
    }
	@Override
	public void showSuggestMsg() {
		showProgress=ShowProgress.getInstance(this,getResources().getString(R.string.loading));
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				showProgress.showProgress(CustomerManagementActivity.this);				
			}
		});
	}
	@Override
	public void isSucceed(boolean isSucceed) {
	}
	@Override
	public void showResult(int id, Object object) {
		if(id ==Static.CustomerMId){
			Commonality commonality=(Commonality)object;
			if (commonality !=null) {
				// operateSetData still runs when the code is not "ok", as long as a reply object
				// arrived.
				if ("ok".equals(commonality.getCode())) {
					if (commonality.getCustomerList().size() !=0) {
						int size=commonality.getCustomerList().size();

						for(int i=0;i<size;i++){
							data_cus.add(commonality.getCustomerList().get(i));
						}
						
					}
				}
				operateSetData();
			}
			
		}
		
	}
	/**
	 * An entry of length one becomes a header row. Longer entries are pinyin names, and the
	 * matching customers are copied into data_index in sorted order.
	 */
	private void sortList(String[] allNames){
        for(int i=0;i<allNames.length;i++){
        	if(allNames[i].length()!=1){
        		if(i>0&&allNames[i].equals(allNames[i-1])){
        			continue;
        		}
        		for(int j=0;j<data_cus.size();j++){
        			// Every customer with an equal pinyin name is added at its first occurrence, and
        			// the repeats of that name are skipped above.
        			if(allNames[i].equals(data_cus.get(j).getPinyinName())){
        				CustomerInfo customer = new CustomerInfo(data_cus.get(j).getCustomerName(), 
								data_cus.get(j).getCustomerStatus(),
								data_cus.get(j).getCustomerTelephone(),
								data_cus.get(j).getPinyinName(),
								data_cus.get(j).getCustomerArea(),
								data_cus.get(j).getCustomerHouseName(),
								data_cus.get(j).getCustomerOther(),
								data_cus.get(j).getCustomerTime()
								);
        				data_index.add(customer);
        			}
        		}
        	}else{
        		data_index.add(new CustomerInfo(allNames[i]));
        	}
        	
        }
	}
    /**
     * Rebuilds the letter lookup after the list is built. A letter with no header row gets no key,
     * so touching it on the bar does nothing.
     */
    private void operateSetData(){
    	String[] allNames=sortIndex(data_cus);
    	sortList(allNames);
        selector =new HashMap<String,Integer>();

        for(int j=0;j<indexStr.length;j++){
        	for(int i=0;i<data_index.size();i++){
        		// A header row matches only when its name is exactly an indexStr entry, including
        		// case.
        		if(data_index.get(i).getCustomerName().equals(indexStr[j])){
        			selector.put(indexStr[j], i);
        		}
        	}
        }
        
        customerAdapter=new CustomerAdapter(this,data_index);
        lv_customer.setAdapter(customerAdapter);
        // The letter bar stays invisible until the first data load finishes.
        layoutSelectCustomorRight.setVisibility(View.VISIBLE);
    }
    /**
     * Returns one sorted array of distinct initial letters plus every customer's full pinyin. It
     * also stores that pinyin on each customer for sortList to match. With the case-insensitive
     * sort, a letter comes just before the names starting with it. For example, L, Z, lisi and
     * zhangsan sort to L, lisi, Z, zhangsan.
     */
    public String[] sortIndex(List<CustomerInfo> data){
    	// A TreeSet keeps each initial once, so the header count equals the number of distinct
    	// initials.
    	TreeSet<String> set = new TreeSet<String>();
        for(CustomerInfo customerInfo : data){
        	set.add(SelectCityActivity.StringHelper.getPinYinHeadChar(customerInfo.getCustomerName()).substring(0,1));
        }
        // Sized to hold every initial followed by every pinyin name.
        String[] names=new String[data.size()+set.size()];
        int i=0;
        for(String string : set){
        	names[i]=string;
        	i++;
        }
        String[] pinYinNames=new String[data.size()];
        for(int j=0;j<data.size();j++){
        	data.get(j).setPinyinName(SelectCityActivity.StringHelper.getPingYin(data.get(j).getCustomerName().toString()));
        	pinYinNames[j]=SelectCityActivity.StringHelper.getPingYin(data.get(j).getCustomerName().toString());
        }
        // The pinyin names are copied in after the initials, which fill slots 0 to set.size()-1.
        System.arraycopy(pinYinNames, 0, names, set.size(), pinYinNames.length);
        Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);

      return names;
    }

    private int height;
    private boolean flag=false;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if(!flag){
            // Each letter gets an equal slice of the bar. For example, a bar 540 px tall gives 540
            // / 27 = 20 px per letter.
            height = layoutSelectCustomorRight.getMeasuredHeight()/indexStr.length;
            getIndexView();
            // Set so that later focus changes do not add a second set of letter views.
            flag=true;
        }
    }

    public void getIndexView(){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                height);
        for(int i=0;i<indexStr.length;i++){
            final TextView tv=new TextView(this);
            tv.setLayoutParams(params);
            tv.setText(indexStr[i]);
            tv.setPadding(10, 0, 10, 0);
            layoutSelectCustomorRight.addView(tv);
            layoutSelectCustomorRight.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    float y=event.getY();
                    // A touch at y = 65 with 20 px slices gives index 3, which is "C".
                    int index=(int) (y/height);
                    if (index>-1&&index<indexStr.length){//防止越界
                        String key = indexStr[index];
                        if (selector.containsKey(key)) {
                            int pos = selector.get(key);
                            if (lv_customer.getHeaderViewsCount() >0) {//防止ListView有标题栏
                            	// Header views sit above the adapter rows, so the target position
                            	// is shifted past them.
                            	lv_customer.setSelectionFromTop(pos +lv_customer.getHeaderViewsCount(),0);
                            }else{
                            	lv_customer.setSelectionFromTop(pos,0);
                            }
                            
                            tv_selectCustomor_center.setVisibility(View.VISIBLE);
                            tv_selectCustomor_center.setText(indexStr[index]);
                        }
                    }

                    switch(event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                        	lv_customer.setBackgroundColor(Color.parseColor("#00000000"));
                            break;
                        case  MotionEvent.ACTION_UP:
                        	lv_customer.setBackgroundColor(Color.parseColor("#00ffffff"));
                        	tv_selectCustomor_center.setVisibility(View.GONE);
                            break;
                    }
                    // Returning true claims the gesture, so move and up events keep arriving here.
                    return true;
                }
            });
        }
    }

}
