/*
 * Places caller-supplied views into named slots of an inflated layout and animates them in and
 * out. After injection, created inflates the configured layout into the injected root view. Each
 * addViewById turns the location name into a resource id and finds that ViewGroup, either in the
 * layout or inside views added earlier. It then wraps the view in an empty copy of that ViewGroup,
 * which is attached to the same parent. Entries are kept by identifier, and enterViewById,
 * exitViewById and removeViewByid drive each ViewEntry's attach, animation and disposal. An entry
 * whose location cannot be found yet stays unplaced until another added view supplies that
 * location.
 */
package com.renrovo.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renrovo.core.interfaces.IViewAnimation;
import com.renrovo.core.interfaces.IViewAnimationListener;
import com.renrovo.core.interfaces.IViewAnimationRegistry;
import com.renrovo.core.interfaces.IViewAnimator;
import com.renrovo.core.interfaces.IViewManager;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reflection.Reflector;
import com.renrovo.playback.bootstrap.ModuleDivaConfig;

import java.util.HashMap;
import java.util.Map;

public class ViewManager implements IViewManager, IDisposable {

    // injects
    @IInjector.Inject
    private ModuleDivaConfig config;
    @IInjector.Inject
    private Activity activity;
    @IInjector.Inject
    private Context context;
    @IInjector.Inject
    private IViewAnimator viewAnimator;
    @IInjector.Inject
    private IViewAnimationRegistry animationProvider;
    @IInjector.Inject
    private ViewGroup rootView;
    @IInjector.Inject
    private ILogger logger = NullLogger.instance;

    @IInjector.InjectCompleted
    protected void created() {
        // entries has no initializer, so every API method depends on created having run after
        // injection.
        entries = new HashMap<String, ViewEntry>();

        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent returns the layout's own root, which is added to rootView
        // explicitly below.
        containerView = (ViewGroup) inflater.inflate(config.rootLayoutId, null);

        // MATCH_PARENT for both width and height, so the layout fills rootView. bringToFront
        // keeps it above siblings already in rootView.
        rootView.addView(containerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerView.bringToFront();
    }

    // fields
    private ViewGroup containerView;
    private Map<String, ViewEntry> entries;

    // api
    @Override
    public IViewManager addViewById(String identifier, View view, String location, String animationKey) {
        logger.info("adding view with id '" + identifier + "' location '" + location + "' animation '" + animationKey + "'");
        // Null here means the name is not an id resource or no view with that id exists yet; a
        // match that is not a ViewGroup throws instead.
        ViewGroup locationContainer = findLocationContainer(location);
        ViewGroup locationContainerClone = null;
        ViewGroup locationParent = null;
        if (locationContainer == null) {
            logger.warning("location '" + location + "' not found yet");
        }
        if (locationContainer != null) {
            // The clone is an empty ViewGroup of the same class carrying copies of the location's
            // layout params. The view goes into the clone and the clone into the location's
            // parent, so the view is laid out like the location without touching the location's
            // own children.
            locationContainerClone = cloneViewGroup(locationContainer);
            locationParent = (ViewGroup) locationContainer.getParent();
        }
        // With a null parent and clone the entry starts unplaced (isBased false), and enter then
        // only records the request until a rebase supplies the location.
        ViewEntry entry = new ViewEntry(locationParent, locationContainerClone, view,
                animationProvider.getAnimation(animationKey, location),
                animationProvider.getReverseAnimation(animationKey, location),
                viewAnimator, location);
        addEntryById(identifier, entry);
        // Runs after the entry is stored, so the new view is among those findLocationContainer
        // searches when unplaced entries retry.
        checkRepase(entry);
        return this;
    }

    @Override
    public IViewManager removeViewByid(String identifier, View[] view) {
        logger.info("removing view with id '" + identifier + "'");
        ViewEntry current = entries.get(identifier);
        // The view is read before removal because an unplaced entry is disposed at once inside
        // removeEntryById, and dispose sets its view to null; a placed entry is disposed only
        // after its out animation.
        View removedView = current != null ? current.view : null;
        ViewEntry entry = removeEntryById(identifier);
        // view is an out-parameter: its first slot gets the removed view only when an entry
        // existed, and a null or empty array just skips the output.
        if (entry != null && view != null && view.length > 0) {
            view[0] = removedView;
        }

        return this;
    }

    @Override
    public IViewManager enterViewById(String identifier) {
        logger.info("entering view with id '" + identifier + "'");
        enterEntryById(identifier);
        return this;
    }

    @Override
    public IViewManager exitViewById(String identifier) {
        logger.info("exiting view with id '" + identifier + "'");
        exitEntryById(identifier);
        return this;
    }

    // helpers
    @Override
    public void dispose()
    {
        // Each entry is disposed directly, so views are detached at once without their out
        // animations.
        for (ViewEntry e : entries.values())
            e.dispose();
        entries.clear();
    }

    /**
     * Only a newly placed entry can have brought new locations into the hierarchy, so an unplaced
     * one triggers nothing. Each still-unplaced entry then retries its lookup: if entry A waits
     * for location "slot" and entry B's view holds a ViewGroup with id slot, adding B places A in
     * a clone of that slot.
     */
    private void checkRepase(ViewEntry justApplied) {
        if (!justApplied.isBased()) {
            return;
        }

        for (ViewEntry e : entries.values()) {
            if (e.isBased())
                continue;

            logger.info("checking entry for location '" + e.location + "' to rebase");
            ViewGroup locationContainer = findLocationContainer(e.location);
            if (locationContainer != null) {
                logger.info("rebasing using newly added location '" + e.location + "'");
                ViewGroup locationContainerClone = cloneViewGroup(locationContainer);
                ViewGroup locationParent = (ViewGroup) locationContainer.getParent();
                // If enter was already requested, rebase shows the view at once, without
                // animation.
                e.rebase(locationParent, locationContainerClone);
            }
        }
    }

    /**
     * A duplicate identifier is logged as an error, not rejected: the old entry goes through
     * exit-and-dispose and the new entry takes its key.
     */
    private void addEntryById(String identifier, ViewEntry entry) {
        if (entries.containsKey(identifier)) {
            logger.error("entry id '" + identifier + "' already present, removing");
            removeEntryById(identifier);
        }
        entries.put(identifier, entry);
    }

    private ViewEntry removeEntryById(String identifier) {
        // The entry leaves the map before exitAndDispose, so a placed entry finishes its out
        // animation and disposes itself while no longer reachable by identifier.
        ViewEntry entry = entries.remove(identifier);
        if (entry == null) {
            logger.warning("entry id '" + identifier + "' is not present");
            return null;
        }
        entry.exitAndDispose();
        return entry;
    }

    private void enterEntryById(String identifier) {
        ViewEntry entry = entries.get(identifier);
        if (entry == null) {
            logger.warning("entry id '" + identifier + "' is not present");
            return;
        }
        entry.enter();
    }

    private void exitEntryById(String identifier) {
        ViewEntry entry = entries.get(identifier);
        if (entry == null) {
            logger.warning("entry id '" + identifier + "' is not present");
            return;
        }
        entry.exit();
    }

    private ViewGroup findLocationContainer(String location) {
        if (containerView == null) {
            logger.error("root view not set, please call setRootView before");
            return null;
        }

        Resources r = context.getResources();
        // getIdentifier yields 0 when the application package has no id resource with this name,
        // which is reported and gives null.
        int id = r.getIdentifier(location, "id", context.getPackageName());
        if (id == 0) {
            logger.error("failed finding location '" + location + "', identifier does not exist");
            return null;
        }

        // The inflated layout is searched first. Only if it lacks the id are the views of existing
        // entries searched, in the map's unspecified iteration order, stopping at the first match.
        View locationContainer = containerView.findViewById(id);
        if (locationContainer == null) {
            for(ViewEntry entry : entries.values()) {
                locationContainer = entry.view.findViewById(id);
                if (locationContainer != null) {
                    logger.info("found location '" + location + "' in child location '" + entry.location + "'");
                    break;
                }
            }
        } else {
            logger.info("found location '" + location + "' int root view");
        }
        if (locationContainer == null) {
            logger.error("failed finding location '" + location + "' int root view and child locations, identifier not found");
            return null;
        }

        // A match that is not a ViewGroup cannot hold the clone, so this throws rather than
        // returning null, and the caller's add fails.
        if (!(locationContainer instanceof ViewGroup)) {
            logger.error("failed finding location '" + location + "', found a non-ViewGroup instance view");
            throw new RuntimeException("location for ViewManager must inherit from ViewGroups");
        }

        return (ViewGroup) locationContainer;
    }

    /**
     * Layout-param copies for the clone. Each calls the generic copy constructor, then, when the
     * source really is of its family, copies margins, size and that family's extra fields.
     */
    private static class RelativeLayoutParams extends RelativeLayout.LayoutParams
    {
        public RelativeLayoutParams(ViewGroup.LayoutParams from) {
            super(from);
            if (from instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams f = (RelativeLayout.LayoutParams) from;
                this.alignWithParent = f.alignWithParent;
                this.bottomMargin = f.bottomMargin;
                this.height = f.height;
                this.leftMargin = f.leftMargin;
                this.rightMargin = f.rightMargin;
                this.topMargin = f.topMargin;
                this.width = f.width;

                // getRules is indexed by rule verb, with 0 meaning unset; each set value (an
                // anchor id or RelativeLayout.TRUE) is re-added under the same verb.
                int[] rules = f.getRules();
                for (int i = 0; i < rules.length; i++) {
                    int r = rules[i];
                    if (r == 0)
                        continue;
                    this.addRule(i, r);
                }
            }
        }
    }

    private static class FrameLayoutParams extends FrameLayout.LayoutParams
    {
        public FrameLayoutParams(ViewGroup.LayoutParams from) {
            super(from);
            if (from instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams f = (FrameLayout.LayoutParams) from;
                this.gravity = f.gravity;
                this.bottomMargin = f.bottomMargin;
                this.height = f.height;
                this.leftMargin = f.leftMargin;
                this.rightMargin = f.rightMargin;
                this.topMargin = f.topMargin;
                this.width = f.width;
            }
        }
    }

    private static class LinearLayoutParams extends LinearLayout.LayoutParams
    {
        public LinearLayoutParams(ViewGroup.LayoutParams from) {
            super(from);
            if (from instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams f = (LinearLayout.LayoutParams) from;
                this.gravity = f.gravity;
                this.bottomMargin = f.bottomMargin;
                this.height = f.height;
                this.leftMargin = f.leftMargin;
                this.rightMargin = f.rightMargin;
                this.topMargin = f.topMargin;
                this.width = f.width;
                this.weight = f.weight;
            }
        }
    }

    /**
     * The clone is built through the class's one-argument Context constructor via Reflector. A
     * class lacking such a constructor is logged and turned into a RuntimeException. Params
     * outside the three supported families are not copied, so the clone gets its parent's default
     * layout params when added.
     */
    private ViewGroup cloneViewGroup(ViewGroup locationContainer)
    {
        try {
            ViewGroup clone = (ViewGroup) Reflector.createInstance(locationContainer.getClass(), new Class<?>[]{Context.class}, new Object[]{locationContainer.getContext()});
            ViewGroup.LayoutParams originalLp = locationContainer.getLayoutParams();
            ViewGroup.LayoutParams cloneLp = null;
            if (originalLp instanceof RelativeLayout.LayoutParams)
                cloneLp = new RelativeLayoutParams(originalLp);
            else if (originalLp instanceof FrameLayout.LayoutParams)
                cloneLp = new FrameLayoutParams(originalLp);
            else if (originalLp instanceof LinearLayout.LayoutParams)
                cloneLp = new LinearLayoutParams(originalLp);
            if (cloneLp != null)
                clone.setLayoutParams(cloneLp);
            return clone;
        }
        catch (Exception e) {
            logger.error("failed creating instance of class '" + locationContainer.getClass() + "' using 1-parameter constructor");
            throw new RuntimeException("failed creating instance of class '" + locationContainer.getClass() + "' using 1-parameter constructor");
        }
    }

    // internal classes
    private static class ViewEntry implements IDisposable
    {
        /**
         * parent is the location's parent and container is this entry's clone; both are null while
         * the entry is unplaced.
         */
        public ViewGroup parent;
        public ViewGroup container;
        public View view;
        public IViewAnimation inAnimation;
        public IViewAnimation outAnimation;
        private IViewAnimator animator;
        public final String location;

        /**
         * disposed stops later calls and animation callbacks from touching nulled fields. attached
         * records that the view should be shown, even while unplaced. based means parent and
         * container are known.
         */
        private boolean disposed;
        private boolean attached;
        private boolean based;

        public ViewEntry(ViewGroup locationParent, ViewGroup locationContainerClone, View view, IViewAnimation inAnimation, IViewAnimation outAnimation, IViewAnimator animator, String location)
        {
            this.parent = locationParent;
            this.container = locationContainerClone;
            this.view = view;
            this.inAnimation = inAnimation;
            this.outAnimation = outAnimation;
            this.animator = animator;
            this.location = location;

            this.based = this.parent != null && this.container != null;
        }

        /**
         * When enter was already requested, the view goes into the new clone and the clone into
         * the parent immediately. It is made visible without any animation.
         */
        public void rebase(ViewGroup locationParent, ViewGroup locationContainerClone) {
            if (disposed)
                return;

            this.parent = locationParent;
            this.container = locationContainerClone;

            this.based = this.parent != null && this.container != null;
            if (this.based && this.attached) {
                this.container.addView(this.view);
                this.parent.addView(this.container);
                this.view.setVisibility(View.VISIBLE);
            }
        }

        public boolean isBased() {
            return based;
        }

        /**
         * An unplaced entry only sets attached, so a later rebase shows the view. A placed one
         * hides the view, attaches it and starts the in animation, whose start callback makes it
         * visible, so it is not shown before the animation begins.
         */
        public void enter()
        {
            if (disposed)
                return;
            if (!based) {
                attached = true;
                return;
            }

            view.setVisibility(View.INVISIBLE);
            attach();
            animator.animate(view, inAnimation, inListener);
        }

        /**
         * The view stays attached during the out animation; outListener hides and detaches it when
         * the animation ends. An unplaced entry just clears its pending request.
         */
        public void exit()
        {
            if (disposed)
                return;
            if (!based) {
                attached = false;
                return;
            }

            view.setVisibility(View.VISIBLE);
            animator.animate(view, outAnimation, outListener);
        }

        /**
         * An unplaced entry has nothing on screen and is disposed at once; a placed one is
         * disposed by outDisposeListener when its out animation ends.
         */
        public void exitAndDispose()
        {
            if (disposed)
                return;
            view.setVisibility(View.VISIBLE);
            if (!based) {
                dispose();
                return;
            }

            animator.animate(view, outAnimation, outDisposeListener);
        }

        @Override
        public void dispose()
        {
            // Set first, so any animation callback arriving later sees it and leaves the nulled
            // fields alone.
            disposed = true;
            detach();

            container = null;
            parent = null;
            view = null;
            inAnimation = null;
            outAnimation = null;
            animator = null;
        }

        private void attach()
        {
            // The guard keeps repeated enter calls from adding the same view twice, which
            // ViewGroup.addView rejects for a child that already has a parent.
            if (attached)
                return;

            if (based) {
                container.addView(view);
                parent.addView(container);
            }

            attached = true;
        }

        private void detach()
        {
            if (!attached)
                return;

            // The view leaves the clone and the clone leaves the parent; an unplaced entry only
            // clears the flag.
            if (based) {
                container.removeView(view);
                parent.removeView(container);
            }
            attached = false;
        }

        private IViewAnimationListener inListener = new IViewAnimationListener()
        {
            @Override
            public void onStartAnimate(View view) {
                if (!disposed)
                    view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimate(View view, float progress) {
            }

            @Override
            public void onEndAnimate(View view) {
            }

        };

        private IViewAnimationListener outListener = new IViewAnimationListener()
        {
            @Override
            public void onStartAnimate(View view) {
                if (!disposed)
                    view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimate(View view, float progress) {
            }

            @Override
            public void onEndAnimate(View view) {
                // Callbacks check disposed because the entry can be disposed, for example by
                // ViewManager.dispose, while its animation is still running.
                if (!disposed)
                {
                    view.setVisibility(View.INVISIBLE);
                    detach();
                }
            }
        };

        private IViewAnimationListener outDisposeListener = new IViewAnimationListener()
        {
            @Override
            public void onStartAnimate(View view) {
                if (!disposed)
                    view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimate(View view, float progress) {
            }

            @Override
            public void onEndAnimate(View view) {
                if (!disposed)
                {
                    // GONE rather than INVISIBLE because the entry is being discarded; dispose
                    // then detaches it and clears its fields.
                    view.setVisibility(View.GONE);
                    dispose();
                }
            }
        };
    }
}
