/*
 * Builds a chat input bar: a text field that can be swapped for an audio input area, a send button
 * and a plugin button that trade places depending on whether the text is empty, and emoticon and
 * plugin panels that are created on first use and added below the bar. Each toggle first asks an
 * optional IInputBoardClickListener, and the default keyboard and panel switching runs only when
 * no listener is set or it returns false. setInputBarStyle and setInputBarType place the switch,
 * container and extension areas with RelativeLayout rules and set extensionEnabled, which later
 * decides whether the plugin button may reappear. Plugin and emoticon registrations go through the
 * static PluginManager and EmoticonManager, which the constructors initialise and destroy tears
 * down.
 */
package io.rong.toolkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.rong.toolkit.emoticon.BaseEmoticonPickerView;
import io.rong.toolkit.emoticon.Emoji;
import io.rong.toolkit.emoticon.EmoticonManager;
import io.rong.toolkit.emoticon.EmoticonView;
import io.rong.toolkit.emoticon.IEmoticonSelectedListener;
import io.rong.toolkit.plugin.BasePlugin;
import io.rong.toolkit.plugin.IPluginResultListener;
import io.rong.toolkit.plugin.PluginManager;
import io.rong.toolkit.plugin.PluginView;
import io.rong.toolkit.tools.RongUtils;

import java.util.List;

/**
 * A vertical LinearLayout whose first child is the inflated bar, followed by the emoticon and
 * plugin panels in the order they are first opened.
 */
public class RongInputBoard extends LinearLayout {
  EditText editText;
  RelativeLayout audioInputToggle;
  RelativeLayout containerLayout;
  FrameLayout sendToggle;
  ImageView pluginToggle;
  /**
   * Optional receiver of every toggle, touch and plugin result; each use checks it for null, so
   * results arriving while it is unset are dropped.
   */
  IInputBoardClickListener inputBoardClickListener;
  /**
   * Optional outside watcher; the internal watcher calls it after doing its own send and plugin
   * button switching.
   */
  TextWatcher textWatcher;
  /**
   * Remembered so that an emoticon view created later gets the same tab bar setting.
   */
  private boolean enableTableBar;
  /**
   * Handed to PluginView only when that view is first created in setPluginBoard.
   */
  private volatile Activity activity;
  /**
   * Stays null until the emoticon toggle first runs setEmoticonBoard; the hide methods and
   * setEmoticonTabBarEnable check for that.
   */
  private EmoticonView emoticonView;
  /**
   * Stays null until setPluginBoard first runs, so onActivityResult and hidePluginBoard do nothing
   * before then.
   */
  private PluginView pluginView;
  private RelativeLayout extensionLayout;
  private RelativeLayout switchLayout;
  View editTextLayout;
  private ImageView audioToggle;
  private IPluginResultListener pluginResultListener;
  private IEmoticonSelectedListener emoticonSelectedListener;
  private OnClickListener audioToggleClickListener;
  /**
   * True when the current layout shows the extension area; while false, emptying the text does not
   * bring the plugin button back.
   */
  boolean extensionEnabled = true;
  /**
   * Tracks only calls to showInputKeyBoard and hideInputKeyBoard, not whether the input method is
   * really on screen.
   */
  boolean isKeyBoardActive = false;

  public RongInputBoard(Context context) {
    super(context);
    // Views are built first so the listeners set up in initData have an edit text to act on.
    initView();
    initData();
  }

  public RongInputBoard(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
    initData();
  }

  final void hideAudioInputToggle() {
    if (audioInputToggle != null) audioInputToggle.setVisibility(GONE);
  }

  final void hideEmoticonBard() {
    if (emoticonView != null) emoticonView.setVisibility(GONE);
  }

  final void hideInputKeyBoard() {
    // Hides the cursor, asks the input method to close for this field's window, then drops focus
    // so the field looks inactive.
    editText.setCursorVisible(false);
    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
        Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    editText.clearFocus();
    isKeyBoardActive = false;
  }

  final void hidePluginBoard() {
    if (pluginView != null) {
      pluginView.setVisibility(GONE);
    }
  }

  private void initData() {
    PluginManager.init();
    RongUtils.init(getContext());
    EmoticonManager.init(getContext());
    emoticonSelectedListener = new IEmoticonSelectedListener() {
      @Override
      public void onStickerSelected(String pakege, String code) {

      }

      @Override
      public void onEmojiSelected(String code) {
        // This marker is not inserted as text; a single key-down delete is sent instead, so it
        // removes one character before the cursor as backspace would.
        if (code.equals("/DEL")) {
          editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
          // Inserts at the selection start without replacing any selected range, so with "ab|c"
          // and code "X" the text becomes "abXc".
          int index = editText.getSelectionStart();
          Editable editable = editText.getText();
          editable.insert(index, code);
        }
      }
    };
    // Plugin results are passed on unchanged to the input board listener; image results carry the
    // chosen URIs.
    pluginResultListener = new IPluginResultListener() {
      @Override
      public void onImagePluginResult(List<Uri> uris) {
        if (inputBoardClickListener != null) {
          inputBoardClickListener.onImageSendResult(uris);
        }
      }

      @Override
      public void onLocationPluginResult() {
        if (inputBoardClickListener != null) {
          inputBoardClickListener.onLocationSendResult();
        }
      }
    };
    // Registers the listener on the static PluginManager, so plugins report through the board that
    // most recently set it.
    PluginManager.setPluginResultListener(pluginResultListener);
  }

  private void initView() {
    setOrientation(VERTICAL);
    setBackgroundColor(getResources().getColor(R.color.rc_input_board));
    // Inflated without a parent, then attached by addView at the end of initView.
    View v = LayoutInflater.from(getContext()).inflate(R.layout.rc_input_baord, null);
    switchLayout = (RelativeLayout) v.findViewById(R.id.rc_switch_layout);
    containerLayout = (RelativeLayout) v.findViewById(R.id.rc_container_layout);
    extensionLayout = (RelativeLayout) v.findViewById(R.id.rc_extension_layout);
    // The edit area and the audio area are inflated separately and stacked in the same container;
    // the toggles keep exactly one of them visible.
    editTextLayout = LayoutInflater.from(getContext()).inflate(R.layout.rc_input_edit_text, null);
    editTextLayout.setVisibility(VISIBLE);
    containerLayout.addView(editTextLayout);
    audioInputToggle = (RelativeLayout) LayoutInflater.from(getContext())
        .inflate(R.layout.rc_input_audio_input, null);
    // The bar starts in text mode, so the audio area begins hidden.
    audioInputToggle.setVisibility(GONE);
    containerLayout.addView(audioInputToggle);
    // This lookup searches v's whole tree, which by now includes the two layouts added to
    // containerLayout.
    editText = (EditText) v.findViewById(R.id.rc_edit_text);
    sendToggle = (FrameLayout) v.findViewById(R.id.rc_send_toggle);
    pluginToggle = (ImageView) v.findViewById(R.id.rc_plugin_toggle);

    editText.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Reacts only on finger down, so one tap notifies the listener, opens the keyboard and
        // closes both panels once.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          if (RongInputBoard.this.inputBoardClickListener != null) {
            RongInputBoard.this.inputBoardClickListener.onEditTextClick(editText);
          }
          showInputKeyBoard();
          containerLayout.setSelected(true);

          hidePluginBoard();
          hideEmoticonBard();
        }

        // Returning false lets the EditText still handle the touch itself, for example to place
        // the cursor.
        return false;
      }
    });

    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (RongInputBoard.this.textWatcher != null) {
          RongInputBoard.this.textWatcher.beforeTextChanged(s, start, count, after);
        }
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text shows the plugin button, if the layout has an extension area, in place of the
        // send button; any text does the opposite.
        if (s == null || s.length() == 0) {
          sendToggle.setVisibility(GONE);
          if (RongInputBoard.this.extensionEnabled) {
            pluginToggle.setVisibility(VISIBLE);
          }
        } else {
          sendToggle.setVisibility(VISIBLE);
          pluginToggle.setVisibility(GONE);
        }

        if (RongInputBoard.this.textWatcher != null) {
          RongInputBoard.this.textWatcher.onTextChanged(s, start, before, count);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        // When Emoji.isEmoji reports the text, it is replaced by the spannable returned from
        // Emoji.ensure.
        if (Emoji.isEmoji(s.toString())) {
          int startPosition = editText.getSelectionStart();
          int endPosition = editText.getSelectionEnd();
          // This watcher is detached while setText runs so the rewrite does not call it again,
          // which would loop; the outside watcher is not told about the rewrite either.
          editText.removeTextChangedListener(this);
          CharSequence span = Emoji.ensure(getContext(), s.toString());
          editText.setText(span, TextView.BufferType.SPANNABLE);
          editText.addTextChangedListener(this);
          // setText moves the cursor, so the selection saved before the rewrite is put back.
          editText.setSelection(startPosition, endPosition);
        }
        if (RongInputBoard.this.textWatcher != null) {
          RongInputBoard.this.textWatcher.afterTextChanged(s);
        }
      }
    });
    audioToggle = (ImageView) v.findViewById(R.id.rc_audio_toggle);
    audioToggleClickListener = new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The default switching below runs when no listener is set or when onSwitchToggleClick
        // returns false.
        boolean shouldIgnoreDefaultEvent = true;
        if (RongInputBoard.this.inputBoardClickListener != null) {
          shouldIgnoreDefaultEvent = !RongInputBoard.this.inputBoardClickListener
              .onSwitchToggleClick(v, containerLayout);
        }
        if (shouldIgnoreDefaultEvent) {
          // The audio area is hidden, so this click moves from text to audio input: the keyboard
          // closes and the plugin button replaces the send button.
          if (audioInputToggle.getVisibility() == GONE) {
            editTextLayout.setVisibility(GONE);
            audioInputToggle.setVisibility(VISIBLE);
            sendToggle.setVisibility(GONE);
            if (RongInputBoard.this.extensionEnabled) {
              pluginToggle.setVisibility(VISIBLE);
            }
            hideInputKeyBoard();
            containerLayout.setClickable(true);
            containerLayout.setSelected(false);
          } else {
            // Back to text input: the send button shows only if text is already typed, e.g. "hi"
            // shows send and hides the plugin button.
            editTextLayout.setVisibility(VISIBLE);
            audioInputToggle.setVisibility(GONE);
            if (editText.getText().length() > 0) {
              sendToggle.setVisibility(VISIBLE);
              pluginToggle.setVisibility(GONE);
            } else {
              sendToggle.setVisibility(GONE);
              if (RongInputBoard.this.extensionEnabled) {
                pluginToggle.setVisibility(VISIBLE);
              }
            }
            showInputKeyBoard();
            containerLayout.setSelected(true);
          }

          // Either direction closes both panels so they do not stay open under the other input
          // mode.
          hidePluginBoard();
          hideEmoticonBard();
        }
      }
    };
    audioToggle.setOnClickListener(audioToggleClickListener);

    audioInputToggle.setOnTouchListener(new OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (inputBoardClickListener != null) {
          // Every touch event on the audio area is passed on, so the listener sees down, move and
          // up, not just taps.
          inputBoardClickListener.onAudioInputToggleTouch(v, event);
        }
        return false;
      }
    });

    sendToggle.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // The text is read before clearing; clearing fires the text watcher, which hides the send
        // button again.
        String text = editText.getText().toString();
        editText.getText().clear();
        editText.setText("");
        if (inputBoardClickListener != null) {
          inputBoardClickListener.onSendToggleClick(v, text);
        }
      }
    });
    pluginToggle.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        boolean defaultEvent = true;
        if (inputBoardClickListener != null) {
          defaultEvent = !inputBoardClickListener.onPluginToggleClick(v, RongInputBoard.this);
        }
        if (defaultEvent) {
          // The flag is read before hideInputKeyBoard below resets it, so this branch sees whether
          // the keyboard was open when the button was pressed.
          if (isKeyBoardActive()) {
            // While the keyboard is closing the panel is opened 200 ms later; hideInputKeyBoard
            // below runs at once, before the posted task.
            getHandler().postDelayed(new Runnable() {
              @Override
              public void run() {
                setPluginBoard();
              }
            }, 200);
          } else {
            setPluginBoard();
          }

          // Opening the plugin panel also brings the bar back from audio to text input.
          hideAudioInputToggle();
          editTextLayout.setVisibility(VISIBLE);
        }
        // Keyboard and emoticon panel close even when the listener handled the click.
        hideInputKeyBoard();
        hideEmoticonBard();
      }
    });
    v.findViewById(R.id.rc_emoticon_toggle).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        boolean defaultEvent = true;
        if (inputBoardClickListener != null) {
          defaultEvent = !inputBoardClickListener.onEmoticonToggleClick(v, RongInputBoard.this);
        }

        if (defaultEvent) {

          // Same timing as the plugin toggle: with the keyboard open, the emoticon panel appears
          // 200 ms after the hide request below.
          if (isKeyBoardActive()) {
            getHandler().postDelayed(new Runnable() {
              @Override
              public void run() {
                setEmoticonBoard();
              }
            }, 200);
          } else {
            setEmoticonBoard();
          }
        }

        // Runs whether or not the default action ran, so the keyboard and plugin panel always
        // close on this toggle.
        hideInputKeyBoard();
        hidePluginBoard();
      }
    });
    addView(v);
  }

  final boolean isKeyBoardActive() {
    return isKeyBoardActive;
  }

  // Layout methods are named by the order of parts from left to right:
  // S = switch, C = container, E = extension.
  private void setC() {
    // Only the container is shown and it fills the width; clearing extensionEnabled keeps the
    // plugin button from returning when the text empties.
    switchLayout.setVisibility(GONE);
    extensionLayout.setVisibility(GONE);
    extensionEnabled = false;
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    containerLayout.setVisibility(VISIBLE);
    containerLayout.setLayoutParams(params);
  }

  private void setCE() {
    // The extension area sits at the right edge and the container fills what remains to its left.
    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    extensionEnabled = true;
    extensionLayout.setVisibility(VISIBLE);
    extensionLayout.setLayoutParams(params);

    switchLayout.setVisibility(GONE);
    params =
        new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    params.addRule(RelativeLayout.LEFT_OF, extensionLayout.getId());
    containerLayout.setVisibility(VISIBLE);
    containerLayout.setLayoutParams(params);
  }

  private void setCES() {
    // The switch sits at the right edge, the extension just left of it, and the container fills
    // the space left of the extension.
    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    switchLayout.setVisibility(VISIBLE);
    switchLayout.setLayoutParams(params);

    params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    params.addRule(RelativeLayout.LEFT_OF, switchLayout.getId());
    extensionEnabled = true;
    extensionLayout.setVisibility(VISIBLE);
    extensionLayout.setLayoutParams(params);

    params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    params.addRule(RelativeLayout.LEFT_OF, extensionLayout.getId());
    containerLayout.setVisibility(VISIBLE);
    containerLayout.setLayoutParams(params);
  }

  private void setCS() {
    // The switch sits at the right edge and the extension area is hidden; the container fills the
    // space left of the switch.
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    switchLayout.setVisibility(VISIBLE);
    switchLayout.setLayoutParams(params);

    extensionLayout.setVisibility(GONE);
    extensionEnabled = false;
    params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    params.addRule(RelativeLayout.RIGHT_OF, extensionLayout.getId());
    params.addRule(RelativeLayout.LEFT_OF, switchLayout.getId());
    containerLayout.setVisibility(VISIBLE);
    containerLayout.setLayoutParams(params);
  }

  private void setCSE() {
    // The extension sits at the right edge, the switch just left of it, and the container fills
    // the space left of the switch.
    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    extensionEnabled = true;
    extensionLayout.setVisibility(VISIBLE);
    extensionLayout.setLayoutParams(params);

    params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    params.addRule(RelativeLayout.LEFT_OF, extensionLayout.getId());
    switchLayout.setVisibility(VISIBLE);
    switchLayout.setLayoutParams(params);

    params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    params.addRule(RelativeLayout.LEFT_OF, switchLayout.getId());
    containerLayout.setVisibility(VISIBLE);
    containerLayout.setLayoutParams(params);
  }

  private void setEC() {
    // The extension sits at the left edge and the container fills the space to its right; the
    // switch is hidden.
    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    extensionEnabled = true;
    extensionLayout.setVisibility(VISIBLE);
    extensionLayout.setLayoutParams(params);

    switchLayout.setVisibility(GONE);
    params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    params.addRule(RelativeLayout.RIGHT_OF, extensionLayout.getId());
    containerLayout.setVisibility(VISIBLE);
    containerLayout.setLayoutParams(params);
  }

  private void setECS() {
    // The extension and switch sit at the left and right edges, and the container stretches
    // between them.
    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    extensionEnabled = true;
    extensionLayout.setVisibility(VISIBLE);
    extensionLayout.setLayoutParams(params);

    params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    switchLayout.setVisibility(VISIBLE);
    switchLayout.setLayoutParams(params);

    params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    params.addRule(RelativeLayout.LEFT_OF, switchLayout.getId());
    params.addRule(RelativeLayout.RIGHT_OF, extensionLayout.getId());
    containerLayout.setVisibility(VISIBLE);
    containerLayout.setLayoutParams(params);
  }

  /**
   * Toggles the emoticon panel; marking the container selected while the panel shows keeps the bar
   * styled as text entry.
   */
  final void setEmoticonBoard() {
    if (emoticonView != null) {
      if (emoticonView.getVisibility() == VISIBLE) {
        emoticonView.setVisibility(GONE);
      } else {
        emoticonView.setVisibility(VISIBLE);
        containerLayout.setSelected(true);
      }
    } else {
      // First use: creates the panel, adds it as the last child below the bar, and applies the
      // stored tab bar setting before init.
      emoticonView = new EmoticonView(getContext());
      emoticonView.setVisibility(VISIBLE);
      emoticonView.setOnEmoticonClickListener(emoticonSelectedListener);
      containerLayout.setSelected(true);
      this.addView(emoticonView);
      emoticonView.setTableViewEnable(enableTableBar);
      emoticonView.init();
    }
  }

  /**
   * Toggles the plugin panel; the container is marked unselected while it shows, the opposite of
   * the emoticon panel.
   */
  final void setPluginBoard() {
    if (pluginView != null) {
      if (pluginView.getVisibility() == VISIBLE) {
        pluginView.setVisibility(GONE);
      } else {
        pluginView.setVisibility(VISIBLE);
        containerLayout.setSelected(false);
      }
    } else {
      // First use: the activity stored by setActivity is passed now, so setActivity must come
      // before the first plugin toggle; later calls do not reach this view.
      pluginView = new PluginView(getContext());
      this.addView(pluginView);
      pluginView.setVisibility(VISIBLE);
      containerLayout.setSelected(false);
      pluginView.setActivity(activity);
      pluginView.init();
    }
  }

  private void setSC() {
    // The switch sits at the left edge and the extension area is hidden; the container fills the
    // space to the switch's right.
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    switchLayout.setVisibility(VISIBLE);
    switchLayout.setLayoutParams(params);

    extensionLayout.setVisibility(GONE);
    extensionEnabled = false;
    params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    params.addRule(RelativeLayout.LEFT_OF, extensionLayout.getId());
    params.addRule(RelativeLayout.RIGHT_OF, switchLayout.getId());
    containerLayout.setVisibility(VISIBLE);
    containerLayout.setLayoutParams(params);
  }

  private void setSCE() {
    // The switch takes the left edge and the extension the right edge, with the container
    // stretched between them.
    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    switchLayout.setLayoutParams(params);
    switchLayout.setVisibility(VISIBLE);

    params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    extensionLayout.setLayoutParams(params);
    extensionLayout.setVisibility(VISIBLE);
    extensionEnabled = true;

    params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    params.addRule(RelativeLayout.LEFT_OF, extensionLayout.getId());
    params.addRule(RelativeLayout.RIGHT_OF, switchLayout.getId());
    containerLayout.setLayoutParams(params);
    containerLayout.setVisibility(VISIBLE);
  }

  final void showInputKeyBoard() {
    // Focus is requested first because the input method is shown for the focused view; the flag
    // then lets the panel toggles delay their opening.
    editText.setCursorVisible(true);
    editText.requestFocus();
    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
        Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(editText, 0);
    isKeyBoardActive = true;
  }

  /**
   * The picker is registered with the static EmoticonManager, not with this board alone.
   */
  public void addEmoticonPickerView(BaseEmoticonPickerView tabFragment) {
    EmoticonManager.addPickView(tabFragment);
  }

  /**
   * Goes to the static PluginManager, so the plugin list is shared by every board instance.
   */
  public void addPlugin(BasePlugin plugin) {
    PluginManager.addPlugin(plugin);
  }

  /**
   * Closes both panels and the keyboard together, for example when the screen around the bar is
   * tapped.
   */
  public void collapseBoard() {
    hidePluginBoard();
    hideEmoticonBard();
    hideInputKeyBoard();
  }

  /**
   * Uninitialises both static managers, which also affects any other board still in use.
   */
  public void destroy() {
    PluginManager.uninit();
    EmoticonManager.uninit();
  }

  public List<BasePlugin> getPlugins() {
    return PluginManager.getPlugins();
  }

  public String getText() {
    return editText != null ? editText.getText().toString() : null;
  }

  /**
   * Appends to the end of the current text rather than at the cursor, then moves the cursor to the
   * end; null or empty text is ignored.
   */
  public void insertText(String text) {
    if (editText != null && !TextUtils.isEmpty(text)) {
      String str = editText.getText().toString();
      editText.setText(str + text);
      editText.setSelection(editText.getText().length());
    }
  }

  /**
   * Results are passed to the plugin panel only if it has been created; earlier results are
   * dropped.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (pluginView != null) {
      pluginView.handleActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Stores the activity for the plugin panel created later in setPluginBoard.
   */
  public void setActivity(Activity activity) {
    this.activity = activity;
    ViewGroup contentFrameLayout = (ViewGroup) activity.findViewById(android.R.id.content);
    if (contentFrameLayout != null) {
    }
  }

  /**
   * Applies to a panel that already exists and is remembered for one created later.
   */
  public void setEmoticonTabBarEnable(boolean enable) {
    if (this.emoticonView != null) {
      emoticonView.setTableViewEnable(enable);
    }
    this.enableTableBar = enable;
  }

  /**
   * Each style maps to one layout method named after its left-to-right order; an unmatched style
   * leaves the layout unchanged.
   */
  public void setInputBarStyle(InputBar.Style style) {
    switch (style) {
      case STYLE_CONTAINER:
        setC();
        break;
      case STYLE_CONTAINER_EXTENSION:
        setCE();
        break;
      case STYLE_EXTENSION_CONTAINER:
        setEC();
        break;
      case STYLE_SWITCH_CONTAINER:
        setSC();
        break;
      case STYLE_CONTAINER_SWITCH:
        setCS();
        break;
      case STYLE_CONTAINER_EXTENSION_SWITCH:
        setCES();
        break;
      case STYLE_EXTENSION_CONTAINER_SWITCH:
        setECS();
        break;
      case STYLE_CONTAINER_SWITCH_EXTENSION:
        setCSE();
        break;
      case STYLE_SWITCH_CONTAINER_EXTENSION:
        setSCE();
        break;
      default:
        break;
    }
  }

  public void setInputBarType(InputBar.Type type) {
    switch (type) {
      // Both human service types use the full layout and restore the default audio toggle icon and
      // click handling, undoing what TYPE_CS_ROBOT_FIRST sets.
      case TYPE_CS_HUMAN:
      case TYPE_CS_HUMAN_FIRST:
        setSCE();
        audioToggle.setImageResource(R.drawable.rc_audio_toggle_selector);
        audioToggle.setOnClickListener(RongInputBoard.this.audioToggleClickListener);
        break;
      case TYPE_CS_ROBOT:
        // The robot type shows only the container, with no switch or extension area.
        setC();
        break;
      case TYPE_CS_ROBOT_FIRST:
        // The switch button gets a different icon and now only notifies the listener; its return
        // value is ignored and the bar does not switch modes itself.
        audioToggle.setImageResource(R.drawable.rc_cs_admin_selector);
        audioToggle.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            if (RongInputBoard.this.inputBoardClickListener != null) {
              RongInputBoard.this.inputBoardClickListener.onSwitchToggleClick(v, containerLayout);
            }
          }
        });
        setSC();
        break;
      default:
        break;
    }
  }

  public void setInputBoardClickListener(IInputBoardClickListener onToggleClickListener) {
    this.inputBoardClickListener = onToggleClickListener;
  }

  /**
   * A null or empty list is ignored, keeping the plugins already registered.
   */
  public void setOrderedPlugins(List<BasePlugin> plugins) {
    if (plugins != null && plugins.size() > 0) {
      PluginManager.resetPlugins(plugins);
    }
  }

  /**
   * Replaces any earlier watcher; only one outside watcher is kept and it is called after the
   * internal handling.
   */
  public void setTextChangeWacther(TextWatcher watcher) {
    this.textWatcher = watcher;
  }

}
