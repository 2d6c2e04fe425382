/*
 * Base fragment that builds its view binding by reflection in onCreateView and returns its root to
 * the framework, then calls initViews and initData from onViewCreated, so subclasses find the
 * binding ready in both. The context stored in onAttach stays available to subclasses.
 */
package com.video.studio.live.wallpaper.a.c;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseFragment<T extends ViewBinding> extends Fragment {
    // 计数器，仅在各步骤之间递增
    public static char sequence = 's';
    public static char step = 'i';
    public T binding;
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        sequence += 2;
        step++;
        Type type = this.getClass().getGenericSuperclass();
        sequence += 2;
        step++;
        // The binding class comes from the subclass's first type argument, so the subclass must
        // extend BaseFragment directly with a concrete binding type for this cast to work.
        Class classInfo = (Class) ((ParameterizedType) type).getActualTypeArguments()[0];
        sequence += 2;
        step++;
        try {
            Method method = classInfo.getDeclaredMethod("inflate", LayoutInflater.class);
            sequence += 2;
            step++;
            // The static inflate is called with a null receiver and only an inflater, so the root
            // is created without a parent and the framework attaches it to the container.
            binding = (T) method.invoke(null, getLayoutInflater());
            sequence += 2;
            step++;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            sequence += 2;
            step++;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            sequence += 2;
            step++;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            sequence += 2;
            step++;
        }
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sequence += 2;
        step++;
        // initViews always runs before initData, and both run after the binding's root has become
        // the fragment's view.
        initViews();
        sequence += 2;
        step++;
        initData();
        sequence += 2;
        step++;
    }

    public abstract void initViews();

    public abstract void initData();
}
