/*
 * Binds a bean to views by name. holdViews uses reflection to collect the views in a group whose
 * resource id name matches a field declared by the bean class. showView later reads that field
 * back by the view's id entry name and shows its value as text, or as an image loaded with Glide.
 */
package com.lf.view.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobi.tool.RTool;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 把 bean 的字段显示到同名 id 的控件上：TextView 显示文字，ImageView 按地址加载图片。
 */
public class Bean2View {

    /**
     * 找出 group 里 id 名与 bean 类字段名相同的控件
     */
    public static <T> ArrayList<View> holdViews(Class<T> cla, ViewGroup group) {
        ArrayList<View> views = new ArrayList<View>();
        for (Field field : cla.getDeclaredFields()) {
            View view = group.findViewById(RTool.id(group.getContext(), field.getName()));
            if (view != null) {
                views.add(view);
            }
        }
        return views;
    }

    public static <T> void showViews(Context context, T bean, ArrayList<View> views) {
        for (View view : views) {
            showView(context, bean, view);
        }
    }

    /**
     * 把与控件 id 同名的字段值显示到控件上
     */
    public static <T> void showView(Context context, T bean, View view) {
        try {
            // The view's id entry name must equal a field declared by the bean's own class,
            // because getDeclaredField skips inherited fields. Any failure is only printed.
            Field field = bean.getClass().getDeclaredField(context.getResources().getResourceEntryName(view.getId()));
            field.setAccessible(true);
            Object value = field.get(bean);
            String text = value == null ? "" : String.valueOf(value);
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            } else if (view instanceof ImageView) {
                Glide.with(context).load(text).into((ImageView) view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <T> void show(Context context, T bean, View view) {
        showView(context, bean, view);
    }
}
