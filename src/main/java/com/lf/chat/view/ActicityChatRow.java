/*
 * Renders a chat message whose content is a JSON object with an image URL and a text, and turns a
 * tapped message into an Intent described by the same JSON's "intent" string. getview reuses a
 * recycled row through the ViewHolder kept in the view's tag. msgClick passes the "intent" field
 * to createIntent and pins the result to this app's package before starting it. Parse and launch
 * failures are printed and swallowed, so a bad message leaves a row partly bound or a tap doing
 * nothing.
 */
package com.lf.chat.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lf.controler.tools.JSONObjectTool;
import com.lf.entry.ParseableIntent;
import com.lf.tools.comm.MsgBean;
import com.mobi.tool.RTool;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActicityChatRow {

    /**
     * Inflates chat_row_activity only when no recycled view is passed; a passed view must have
     * been made here, since its tag is cast to this ViewHolder.
     */
    public View getview(Context context, MsgBean msgBean, View view) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context,
                    RTool.layout(context, "chat_row_activity"), null);
            viewHolder.image = (ImageView) view.findViewById(RTool.id(context,
                    "image_icon"));
            viewHolder.desTv = (TextView) view.findViewById(RTool.id(context,
                    "msg_title"));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        JSONObject object;
        try {
            // A missing "image" or "text" key makes getString throw into the catch below; a
            // recycled row then keeps what the earlier message set, because nothing is cleared
            // first.
            object = new JSONObject(msgBean.getContent());

            Glide.with(context).load(Uri.parse(object.getString("image"))).into(viewHolder.image);
            viewHolder.desTv.setText(object.getString("text"));
        } catch (Exception e) {
            e.printStackTrace();
        }


        return view;
    }

    public static boolean msgClick(Context context, MsgBean msgBean) {


        try {
            JSONObject object = new JSONObject(msgBean.getContent());

            // The message's "intent" value is itself a string holding the JSON that createIntent
            // parses, so the intent description is nested as text inside the message.
            Intent intent = createIntent(object.getString("intent"));
            // a message opens this app's own screens only
            intent.setPackage(context.getPackageName());
            // Rebinding the component through the context puts the class under this app's package,
            // so a "package" from the JSON does not carry over to the component.
            if (intent.getComponent() != null) {
                intent.setClassName(context, intent.getComponent().getClassName());
            }
            context.startActivity(intent);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public class ViewHolder {
        private ImageView image;
        private TextView desTv;
    }



    /**
     * 创建intent。
     *
     * @param intentJson 参数设置JSON格式如下：
     *                  <p/>
     *                  <pre>
     *                  <p/>
     *                  <p/>
     *                  {
     *                      "package" : "com.lf.view.MainActivity",
     *                      "class" : "com.lf.view.MainActivity",
     *                      "action" : "com.lf.view.MainActivity",
     *                      "data" : "http://www.baidu.com/s?ie=utf-8&f=3&rsv_bp=0&rsv_idx=2&tn=baidu&wd=%E9%BB%91%E8%93%9D&rsv_pq=b99aa18a00001df7&rsv_t=e9feLsicPZGKpTmTNtEtJoXt4WvKuFGYzAWudl6okXyuVaqo5uPGPH3p1%2BR7X%2FK8jhDp&rqlang=cn&rsv_enter=1&rsv_sug3=5&rsv_sug1=5&rsv_sug7=101&rsv_sug2=1&bs=dddddd" ,
     *                      "type" : "com.lf.view.MainActivity",
     *                      "category" : [ "abc" , "def" , "ghi" ] ,
     *                      "extra" : [ {"key" : "abc"  , "value" : "abc" } , {"key" : "abc"  , "value" : "abc" } ]
     *                  }
     *                  <p/>
     *                  <p/>
     *                  <p/>
     *                   *
     *                  </pre>
     */
    public static Intent createIntent(String intentJson) throws Exception {

        JSONObjectTool json = new JSONObjectTool(intentJson);




        Intent intent = new ParseableIntent();

        String packageName = json.getString("package",null);

        intent.setPackage(packageName);


        String className = json.getString("class",null);

        // With a package given, the class is bound to that package; with none, it is bound under
        // an empty package name, which msgClick later replaces.
        if (className != null) {
            if (intent.getPackage()!=null&&!"".equals(intent)) {
                intent.setClassName(intent.getPackage(),className);
            } else {
                intent.setClassName("",className);
            }
        }

        String action = json.getString("action",null);
        intent.setAction(action);

        String dataString = json.getString("data",null);
        Uri uri = null;
        if (dataString != null) {
            uri = Uri.parse(dataString);
        }

        // Data and type are set in one call because Intent.setData and Intent.setType each clear
        // the other; either may be null here.
        intent.setDataAndType(uri, json.getString("type",null));

        JSONArray category = json.getJSONArray("category",new JSONArray());

        for (int i = 0 ; i < category.length(); i++) {

            intent.addCategory(category.getString(i));
        }

        JSONArray extra = json.getJSONArray("extra",new JSONArray());


        for (int i = 0; i < extra.length(); i ++) {
            JSONObjectTool extraItem = new JSONObjectTool(extra.getJSONObject(i));
            // Every extra is put as a String; a repeated key, like the two "abc" entries in the
            // example above, keeps only the last value, because putExtra replaces an existing key.
            intent.putExtra(extraItem.getString("key"), extraItem.getString("value"));
        }


        return intent;
    }
}
