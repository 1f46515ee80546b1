/*
 * Handles broadcasts from the JPush library. The JSON in each broadcast's extras supplies a
 * content type, which drives two things: a per-type counter when a notification arrives, and the
 * choice of screen when one is opened. Before any branch runs, the shared application user is
 * rebuilt from stored preferences if it is missing, so the URL builders below get the stored
 * account, community and house values. Opening a notification either restarts the app through
 * RootActivity or opens the type's detail page directly, depending on AppManager's home-exit flag.
 */
package com.melvano.wyEhome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.melvano.wyEhome.entity.User;
import com.melvano.wyEhome.net.UrlUtil;
import com.melvano.wyEhome.ui.common.ActionDetailActivity;
import com.melvano.wyEhome.util.AppManager;
import com.melvano.wyEhome.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJpushReceiver extends BroadcastReceiver {
    /**
     * Filled from the CONTENT_TYPE key of the push extras and kept as a field so every action
     * branch of onReceive can read it.
     */
    String type;
    String itemUrl;
    String title;
    final String TAG = "JPush_Log";
    /**
     * Scratch holder for the counter that the notification-received branch reads from preferences
     * and writes back.
     */
    int currentNum=0;
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String jason=bundle.getString(JPushInterface.EXTRA_EXTRA);
        System.out.println("extra jason------"+jason);
        User user=WyEHomeApplication.user;
        // When no user is held by the application, one is assembled from the saved login fields;
        // absent keys become empty strings rather than null.
        if(user==null){
            user=new User();
            String account=AndroidSharedPreferences.getString("account", "");
            String pwd=AndroidSharedPreferences.getString("pwd", "");
            String communityID=AndroidSharedPreferences.getString("communityID", "");
            String houseID=AndroidSharedPreferences.getString("houseID", "");
            user.setAccount(account);
            user.setPasd(pwd);
            user.setCommunityID(communityID);
            user.setHouseID(houseID);
            WyEHomeApplication.user=user;
        }
        // With no extras JSON, type keeps whatever value it already had. A JSON without
        // CONTENT_TYPE makes getString throw, which is caught here, so type is likewise left
        // unchanged.
        if(jason!=null) {
            try {
                JSONObject json = new JSONObject(jason);
                type = json.getString("CONTENT_TYPE");
                System.out.println("type---"+type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "onReceive-" + intent.getAction());

        // Registration-ID broadcasts need no work; matching them here keeps them out of the
        // "unhandled" log.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
        	System.out.println("收到了通知");
            // This broadcast carries the type so other components can react to a new notification
            // of that kind.
            Intent numIntent=new Intent();
            numIntent.setAction("com.");
            numIntent.putExtra("MsgType", type); 
            // The counter is keyed by the type string itself: a stored 2 under "Service" becomes 3
            // and is written back before the broadcast is sent, so listeners see the new value.
            currentNum=AndroidSharedPreferences.getInt(type, 0);
            currentNum++;
            AndroidSharedPreferences.putInt(type, currentNum);
            context.sendBroadcast(numIntent);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            
			System.out.println("收到了自定义消息"+ "消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            System.out.println("通知被打开");
            // True means the home screen has exited, so the notification restarts the app through
            // its normal startup screen, which stores the type for later.
            if(AppManager.getInstance().getHomeExit()){
					   System.out.println("home exit----true");
					   Intent i = new Intent(context, RootActivity.class);  //自定义打开的界面
					   i.putExtra("notificationOpen", true);
					   i.putExtra("type", type);
					   // ACTION_MAIN with the launcher category and RESET_TASK_IF_NEEDED makes
					   // this start behave like a launcher tap; NEW_TASK is required because a
					   // receiver's context is not an activity.
					   i.setAction(Intent.ACTION_MAIN);
					   i.addCategory(Intent.CATEGORY_LAUNCHER);
					   i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					   context.startActivity(i);
		    	}else{
		    		System.out.println("home exit----false");
		    		// Each known type picks its own page path and title. For any other type,
		    		// no detail page is opened.
		    		if(type==null){
		    			return;
		    		}else if(type.equals("Communitys")){
		    			 // Each branch builds the same way: web home plus that type's item path,
		    			 // followed by the user's account, community ID and house ID. Only the
		    			 // path constant and the title resource differ between branches.
		    			 itemUrl = StringUtil.getItemUrl(UrlUtil.WEB_HOME + UrlUtil.ACTION_ITEM_GONGGAO,
	                                user.getAccount(),
	                                user.getCommunityID(),
	                                user.getHouseID());
		    	      title=context.getString(R.string.xq_gonggao);
		    	      System.out.println("item_url------>"+itemUrl);
		    		}else if(type.equals("Service")){
		    			  itemUrl = StringUtil.getItemUrl(UrlUtil.WEB_HOME + UrlUtil.ACTION_ITEM_FUWU,
		                                user.getAccount(),
		                                user.getCommunityID(),
		                                user.getHouseID());
			    	       title=context.getString(R.string.xq_fuwu);
			    	        System.out.println("item_url------>"+itemUrl);
		    		}else if(type.equals("Activity")){
		    			 itemUrl = StringUtil.getItemUrl(UrlUtil.WEB_HOME + UrlUtil.ACTION_ITEM_HUODONG,
		                                user.getAccount(),
		                                user.getCommunityID(),
		                                user.getHouseID());
			    	      title=context.getString(R.string.sq_huodong);
			    	      System.out.println("item_url------>"+itemUrl);
		    		}else if(type.equals("Lifetips")){
		    			  itemUrl = StringUtil.getItemUrl(UrlUtil.WEB_HOME + UrlUtil.ACTION_ITEM_SH_TIESHI,
	    		                                user.getAccount(),
	    		                                user.getCommunityID(),
	    		                                user.getHouseID());
			    	      title=context.getString(R.string.sh_tiesi);
			    	      System.out.println("item_url------>"+itemUrl);
		    		}else if(type.equals("Favourable")){
		    			  itemUrl = StringUtil.getItemUrl(UrlUtil.WEB_HOME + UrlUtil.ACTION_ITEM_TG_YOUHUI,
		    		                                user.getAccount(),
		    		                                user.getCommunityID(),
		    		                                user.getHouseID());
		    	              title=context.getString(R.string.tg_youhui);
		    	              System.out.println("item_url------>"+itemUrl);
		    		}else if(type.equals("Bussiness")){
		    			itemUrl = StringUtil.getItemUrl(UrlUtil.WEB_HOME + UrlUtil.ACTION_ITEM_SHANGJIA,
	                                user.getAccount(),
	                                user.getCommunityID(),
	                                user.getHouseID());
		    	      title=context.getString(R.string.zb_shangjia);
		    	      System.out.println("item_url------>"+itemUrl);
		    		}else{
		    			return;
		    		}
		    		 // If any tracked activity is open, the top one is closed first so the detail
		    		 // page takes its place instead of stacking on it.
		    		 if(AppManager.getInstance().getActivityNums()!=0){
		                 AppManager.getInstance().killTopActivity();
		             }
		            Intent myIntent=new Intent(context,ActionDetailActivity.class);
		            myIntent.putExtra("title",title);
		            myIntent.putExtra("info_url",itemUrl);
		            myIntent.putExtra("type", type);
		            // Started from a receiver context, so a new task flag is needed here as well.
		            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            context.startActivity(myIntent);
		    	}
        
        } else {
            Log.d(TAG, "Unhandled intent-" + intent.getAction());
        }
    }
}
