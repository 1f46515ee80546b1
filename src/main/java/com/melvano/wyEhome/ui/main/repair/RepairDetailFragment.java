/*
 * Loads one repair order and shows its text, date and pictures. The order id comes from the
 * hosting activity's intent. It is posted to the repair detail endpoint, and Gson parses the JSON
 * reply into a RepairDetail that initData writes into the views. The call order is onCreateView,
 * then init to bind the views, then getData to start the async request, then onResult, then
 * initData, so the views already exist when the reply arrives. Tapping a picture maps every
 * picture URL to a resized image URL and opens ImagePagerActivity at the tapped index.
 */
package com.melvano.wyEhome.ui.main.repair;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.advice.AdviceImageAdapter;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.RepairDetail;
import com.melvano.wyEhome.ui.main.BaseFragment;
import com.melvano.wyEhome.ui.main.neighbor.ImagePagerActivity;

import java.util.List;

import org.wiyi.ninegridview.NineGridView;

/**
 * Shows the content, date and pictures of a repair order.
 * Use the {@link RepairDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RepairDetailFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private TextView contentView, dateView;
    private NineGridView recyclerView;

    public RepairDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RepairDetailFragment.
     */
    public static RepairDetailFragment newInstance(String param1, String param2) {
        RepairDetailFragment fragment = new RepairDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The id is read from the host activity's "Boid" extra rather than from this fragment's
        // arguments, so the fragment only works inside an activity started with that extra.
        String boid = getActivity().getIntent().getStringExtra("Boid");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_repair_detail, container, false);
        // Views are bound before the request starts, because the result callback writes into
        // contentView, dateView and recyclerView.
        init(view,boid);
        return view;
    }

    private void init(View view,String boid) {
        contentView = (TextView) view.findViewById(R.id.tv_content);
        recyclerView = (NineGridView) view.findViewById(R.id.recycle_img);
        dateView = (TextView) view.findViewById(R.id.tv_date);
        getData(boid);
    }

    private void getData(String boid) {
        // Only onResult acts. The other callbacks are empty, so on a network error the views keep
        // whatever the layout set.
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onResult(String result) {
                Log.d("myrepair", result);
                Gson gson = new  Gson();
                // Gson maps the JSON body onto RepairDetail, whose getters initData then reads.
                RepairDetail repairDetail = gson.fromJson(result, RepairDetail.class);
                initData(repairDetail);
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current) {

            }

            @Override
            public void onFinish() {

            }


            @Override
            public void onCancelled() {

            }
        };
        // Posts RepairFormID=boid to URL_HOME + ACTION_REPAIR_DETAIL.
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_REPAIR_DETAIL, new ApiParams().with("RepairFormID", boid));
        HttpTools httpTools = new HttpTools(getContext());
        httpTools.post(requestInfo, callback);
    }


    @Override
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    private void initData(RepairDetail data) {
        contentView.setText(data.getRepairContent());
        dateView.setText(data.getDate());
        // The same list feeds the grid adapter and the click handler, so a grid position indexes
        // straight into picUrls.
        final List<String> picUrls = data.getPicUrlList();
        AdviceImageAdapter adviceImageAdapter = new AdviceImageAdapter(getContext(), picUrls);
        recyclerView.setAdapter(adviceImageAdapter);
        recyclerView.setmListener(new NineGridView.OnImageClickListener() {
            @Override
            public void onImageCilcked(int position, View view) {
                // Builds a new URL array on every tap, in the same order as picUrls.
                String[] pic_array = new String[picUrls.size()];
                int i = 0, size = pic_array.length;
                while (i < size) {
                    String pic_path = picUrls.get(i);
                    // The repair host prefix is replaced first by REPAIR_SMALL_IMAGE. If the
                    // prefix is absent, replace returns an equal string, which the next check
                    // detects.
                    String smallImg = pic_path.replace("http://" + "repair.oss-cn-qingdao.aliyuncs.com", VolleyApi.REPAIR_SMALL_IMAGE);
                    // If the first host did not match, the second host is mapped to SMALL_IMAGE
                    // instead. A URL matching neither host passes through unchanged.
                    if (smallImg.equals(pic_path)) {
                        smallImg = pic_path.replace("http://" + "hgstaticres.oss-cn-qingdao.aliyuncs.com", VolleyApi.SMALL_IMAGE);
                    }
                    // The suffix is added whichever branch ran. For example, SMALL_IMAGE +
                    // "/a.jpg" becomes SMALL_IMAGE + "/a.jpg@1080w".
                    pic_array[i] = smallImg + "@1080w";
                    i++;

                }
                // position matches the pic_array index because both follow picUrls order.
                imageBrower(position, pic_array);
            }
        });
    }
    /**
     * Opens the pager with the URL array under "image_urls" and the start index under
     * "image_index". overridePendingTransition comes right after startActivity so the slide
     * animation applies to this launch.
     */
    private void imageBrower(int position, String[] urls) {
        Intent intent = new Intent(getContext(), ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        getContext().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener on detach makes onButtonPressed a no-op afterwards.
        mListener = null;
    }

    /**
     * Receives interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
