/*
 * Shows app dialogs of six kinds from one DialogFragment, keeping the kind, an optional message
 * and an optional VideoIntent in the fragment arguments so they come back when the fragment is
 * recreated. onCreateDialog reads the kind and hands off to one builder per kind. Every builder
 * goes through createDialog, which inflates one shared layout with a message and one or two
 * buttons. The button listeners start the video player, an account screen, an external page or a
 * fragment swap, and every one of them dismisses the dialog.
 */
package nl.jalrezo.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import nl.jalrezo.R;
import nl.jalrezo.activity.AccountActivity;
import nl.jalrezo.data.model.cast.VideoIntent;
import nl.jalrezo.fragment.AccountFragment;
import nl.jalrezo.util.TrackerManager;
import nl.jalrezo.util.VideoRouter;

public class FoxDialogFragment extends DialogFragment {
    /**
     * Kind codes stored under ARG_TYPE; onCreateDialog maps each one to its builder.
     */
    public static final int TYPE_MESSAGE = 0;
    public static final int TYPE_SESSION_END = 1;
    public static final int TYPE_LOG_IN = 2;
    public static final int TYPE_DAYPASS_ENDED = 3;
    public static final int TYPE_GOTO_SUBSCRIPTION = 4;
    public static final int TYPE_ENHANCED_PLAYBACK = 5;

    private static final String ARG_TYPE = "arg_type";
    private static final String ARG_MESSAGE = "arg_message";
    private static final String ARG_VIDEO_INTENT = "arg_video_intent";

    /**
     * Builds a dialog with no message and no VideoIntent, so the kind falls back to its default
     * text. The enhanced-playback kind reads its VideoIntent on click, so it should come from
     * createEnhandedPlayerDialog instead.
     */
    public static FoxDialogFragment create(int type) {
        return create(type, null, null);
    }

    public static FoxDialogFragment createMessageDialog(String messageText) {
        return create(TYPE_MESSAGE, messageText, null);
    }

    public static FoxDialogFragment createLogInDialog(VideoIntent intent) {
        return create(TYPE_LOG_IN, null, intent);
    }

    public static FoxDialogFragment createEnhandedPlayerDialog(VideoIntent intent) {
        return create(TYPE_ENHANCED_PLAYBACK, null, intent);
    }

    /**
     * Null values are left out of the bundle, so a builder's getString returns null and it swaps
     * in its default resource text.
     */
    private static FoxDialogFragment create(int type, String messageText, VideoIntent videoIntent) {
        Bundle args = new Bundle();

        FoxDialogFragment fragment = new FoxDialogFragment();

        args.putInt(ARG_TYPE, type);
        if (messageText != null) args.putString(ARG_MESSAGE, messageText);
        if (videoIntent != null) args.putParcelable(ARG_VIDEO_INTENT, videoIntent);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;

        // Without arguments, or with a type outside 0 to 5 (a missing type reads as -1), the plain
        // DialogFragment dialog is returned.
        if (getArguments() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            int type = getArguments().getInt(ARG_TYPE, -1);

            switch (type) {
                case TYPE_MESSAGE:
                    dialog = messageDialog();
                    break;
                case TYPE_SESSION_END:
                    dialog = sessionDialog();
                    break;
                case TYPE_LOG_IN:
                    dialog = logInDialog();
                    break;
                case TYPE_DAYPASS_ENDED:
                    dialog = dayPassEndedDialog();
                    break;
                case TYPE_GOTO_SUBSCRIPTION:
                    dialog = subscriptionDialog();
                    break;
                case TYPE_ENHANCED_PLAYBACK:
                    dialog = enhancedPlayerDialog();
                    break;
                default:
                    dialog = super.onCreateDialog(savedInstanceState);
            }
        }

        return dialog;
    }

    /**
     * Both buttons log a tracker event with the video title, dismiss, and then start the player.
     * The first uses the enhanced configuration and video id, the second the default ones.
     */
    private Dialog enhancedPlayerDialog() {
        final VideoIntent intent = getArguments().getParcelable(ARG_VIDEO_INTENT);

        String message = getArguments().getString(ARG_MESSAGE);
        if (message == null) {
            message = getString(R.string.enhanced_dialog_message);
        }
        // Passing true for button2White restyles the default-player button with the white
        // background and secondary text colours.
        return createDialog(message, R.string.dialog_okay, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackerManager.sendEvent(getContext(), "video", "dialog click enhanced", intent.getTitle());

                dismiss();
                VideoRouter.startDivaPlayer(getContext(), intent, intent.getEnhancedConfiguration(), intent.getEnhancedVideoId());
            }
        }, R.string.enhanded_dialog_default_player, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackerManager.sendEvent(getContext(), "video", "dialog click default", intent.getTitle());

                dismiss();
                VideoRouter.startDivaPlayer(getContext(), intent, intent.getDefaultConfiguration(), intent.getDefaultVideoId());
            }
        }, true, true);
    }

    private Dialog subscriptionDialog() {
        String message = getArguments().getString(ARG_MESSAGE);
        if (message == null) {
            message = getString(R.string.dialog_message_open_external);
        }
        // Confirming opens the subscription page through an ACTION_VIEW intent, which leaves the
        // app for whatever handles web links; cancel only dismisses.
        return createDialog(message, R.string.go_ahead, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.sports-portal.example/abonneren?embedded=1"));
                getActivity().startActivity(intent);
                dismiss();
            }
        }, R.string.cancel, getCancelListener(), false, false);
    }

    private Dialog messageDialog() {
        String message = getArguments().getString(ARG_MESSAGE);
        if (message == null) {
            message = getString(R.string.account_day_pass_msg_active_noparam);
        }
        // A null second listener keeps createDialog's second button hidden, leaving a single OK
        // button that only dismisses.
        return createDialog(message, R.string.ok, getCancelListener(), 0, null, false, false);
    }

    private Dialog sessionDialog() {
        return createDialog(getString(R.string.account_session_expired_body), R.string.ok, getCancelListener(), 0, null, false, false);
    }

    /**
     * The VideoIntent is null when the dialog was made with create(TYPE_LOG_IN); it is passed on
     * to AccountActivity as it is.
     */
    private Dialog logInDialog() {
        final VideoIntent videoIntent = getArguments().getParcelable(ARG_VIDEO_INTENT);
        return createDialog(getString(R.string.dialog_message_log_in), R.string.log_in, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AccountActivity.class);
                intent.putExtra("videoIntent", videoIntent);
                // startActivityForResult is called on the host activity with request code 1, so
                // the result arrives in that activity's onActivityResult, not in this fragment.
                getActivity().startActivityForResult(intent, 1);
                dismiss();
            }
        }, R.string.dialog_button_subscribe, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.sports-portal.example/abonneren?embedded=1"));
                getActivity().startActivity(intent);
                dismiss();
            }
        }, false, false);
    }

    private Dialog dayPassEndedDialog() {
        return createDialog(getString(R.string.account_day_pass_msg_expired), R.string.menu_subscriptions, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountFragment fragment = AccountFragment.create();
                // AccountFragment replaces whatever is in R.id.main_content, and the transaction
                // goes on the back stack under the fragment's class name, so Back returns to the
                // previous screen.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).addToBackStack(fragment.getClass().getName()).commit();
                dismiss();
            }
        }, R.string.cancel, getCancelListener(), false, false);
    }

    /**
     * Button 1 is always labelled and wired. Button 2 is shown, labelled and wired only when
     * listener2 is not null; otherwise button2Id is ignored, and callers pass 0.
     */
    @NonNull
    private Dialog createDialog(@NonNull String message, int button1Id, @NonNull View.OnClickListener listener1, int button2Id, @Nullable View.OnClickListener listener2, boolean button2White, boolean useFoxGoLogo) {
        View dialogView = View.inflate(getActivity(), R.layout.view_dialog, null);

        TextView messageTextView = (TextView) dialogView.findViewById(R.id.dialog_message);
        messageTextView.setText(message);

        Button button1 = (Button) dialogView.findViewById(R.id.dialog_btn_1);
        button1.setText(button1Id);
        button1.setOnClickListener(listener1);

        if (listener2 != null) {
            Button button2 = (Button) dialogView.findViewById(R.id.dialog_btn_2);
            if (button2White) {
                button2.setBackgroundResource(R.drawable.selector_rounded_white);
                button2.setTextColor(getResources().getColorStateList(R.color.selector_secondary_button));
            }
            button2.setVisibility(View.VISIBLE);
            button2.setText(button2Id);
            button2.setOnClickListener(listener2);
        }

        // The custom view is set with zero spacing and the window background is made transparent,
        // so only the inflated layout's own drawing shows around the content.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(dialogView, 0, 0, 0, 0);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        return dialog;
    }

    @NonNull
    private View.OnClickListener getCancelListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
    }
}
