// Stand-in for Easemob's com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider (EaseUI, not
// served by any registry): supplies custom message rows; the app supplies none.
package com.easemob.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
