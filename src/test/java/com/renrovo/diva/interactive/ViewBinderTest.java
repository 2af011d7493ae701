/*
 * Binds a TitleViewModel, fed by a Subject of VideoData, to an inflated title layout with
 * ViewBinder. It checks that the first text in the view follows a pushed title; after the bindings
 * are cleared, a new push leaves the text unchanged and no bindings remain.
 */
package com.renrovo.diva.interactive;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrovo.diva.reactive.Subject;
import com.renrovo.diva.title.viewmodels.TitleViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import renrovo.diva.android.presentation.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewBinderTest {

    @Test
    public void titleBarFollowsTheViewModel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Subject<VideoData> videoDatas = new Subject<VideoData>();
        ViewBinder binder = new ViewBinder();
        View view = binder.inflate(activity, new TitleViewModel(videoDatas), R.layout.title_video_minimal, null);

        VideoData vd = new VideoData();
        vd.title = "Final: Ajax - PSV";
        videoDatas.onNext(vd);
        // The title is expected in the first TextView found depth-first.
        assertEquals("Final: Ajax - PSV", texts(view).get(0));

        // Removes the bindings of the view and of all its children, so the next push is not
        // expected to reach the view.
        binder.clearBindingForViewAndChildren(view);
        vd = new VideoData();
        vd.title = "other";
        videoDatas.onNext(vd);
        assertEquals("Final: Ajax - PSV", texts(view).get(0));
        assertTrue(binder.getBindingsForViewAndChildren(view).isEmpty());
    }

    /**
     * Collects TextView texts depth-first in child order, each parent before its children.
     */
    private static List<String> texts(View view) {
        List<String> result = new ArrayList<String>();
        if (view instanceof TextView)
            result.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return result;
    }
}
