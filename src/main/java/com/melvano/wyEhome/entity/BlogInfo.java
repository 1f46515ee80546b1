/*
 * Models a blog post whose counts and IDs are all kept as strings, and builds lists of them from a
 * JSON array through the static parser. It satisfies Source by reporting BLOG_ID as its name and
 * keeping a selected flag in memory.
 */
package com.melvano.wyEhome.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogInfo implements Source {
    private static final long serialVersionUID = 1L;
    private String BLOG_ID;//id
    private String USER_ID;//用户id
    private String GOOD;//点赞数
    private String Bad;//差数量
    private String CONTENT;
    private String Place;
    private String ImgID;
    private String CommentCount; // 评论数
    private String DisplayDate;
    private boolean selected;

    public String getCommentCount() {
        return CommentCount;
    }

    public String getDisplayDate() {
        return DisplayDate;
    }

    public void setCommentCount(String s) {
        this.CommentCount = s;
    }

    public String getBLOG_ID() {
        return BLOG_ID;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public String getGOOD() {
        return GOOD;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public String getPlace() {
        return Place;
    }

    public String getImgID() {
        return ImgID;
    }

    public void setBLOG_ID(String bLOG_ID) {
        BLOG_ID = bLOG_ID;
    }

    public void setUSER_ID(String uSER_ID) {
        USER_ID = uSER_ID;
    }

    public void setGOOD(String gOOD) {
        GOOD = gOOD;
    }

    public void setCONTENT(String cONTENT) {
        CONTENT = cONTENT;
    }

    public void setPlace(String place) {
        Place = place;
    }

    public void setImgID(String imgID) {
        ImgID = imgID;
    }

    public void setDisplayDate(String s) {
        DisplayDate = s;
    }


    /**
     * Walks the array in order and makes one BlogInfo per element, copying eight keys. The comment
     * count and image values come from M_BLOG_COMMENTS_COUNT and M_BLOG_IMGs, and Place is never
     * set here. getString throws on a missing key, and the single catch ends the whole loop. With
     * three elements where the second lacks "Bad", the result holds only the first. A malformed
     * string yields an empty list rather than an exception.
     */
    public static List<BlogInfo> parser(String jsonStr) {
        List<BlogInfo> cities = new ArrayList<BlogInfo>();
        try {
            JSONArray ja = new JSONArray(jsonStr);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jsonObject = ja.getJSONObject(i);
                BlogInfo blog = new BlogInfo();
                blog.setBLOG_ID(jsonObject.getString("BLOG_ID"));
                blog.setUSER_ID(jsonObject.getString("USER_ID"));
                blog.setGOOD(jsonObject.getString("GOOD"));
                blog.setBad(jsonObject.getString("Bad"));
                blog.setCONTENT(jsonObject.getString("CONTENT"));
                blog.setCommentCount(jsonObject.getString("M_BLOG_COMMENTS_COUNT"));
                blog.setImgID(jsonObject.getString("M_BLOG_IMGs"));
                blog.setDisplayDate(jsonObject.getString("DisplayDate"));
                cities.add(blog);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cities;
    }

    /**
     * Source callers see the blog ID as the name, not the content.
     */
    @Override
    public String getName() {
        return this.BLOG_ID;
    }

    /**
     * Selection lives only in this object and starts false. The parser never sets it.
     */
    @Override
    public void setSelected(boolean select) {
        this.selected = select;

    }

    @Override
    public boolean isSelected() {
        return this.selected;
    }

    public String getBad() {
        return Bad;
    }

    public void setBad(String bad) {
        Bad = bad;
    }
}
