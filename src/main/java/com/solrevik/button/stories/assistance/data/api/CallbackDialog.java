package com.solrevik.button.stories.assistance.data.api;

import java.util.List;

/**
 * The service's answer to a start-session request: what the app does next (offer a menu, dial a
 * number, confirm, or start the chat at the given URLs) and the data for it.
 */
public class CallbackDialog {

    public enum Action {
        MENU, DIAL, CONFIRM, CHAT
    }

    private Action action;
    private String label;
    private String text;
    private String telUrl;
    private String cometUrl;
    private String startChatUrl;
    private String userHeader;
    private ChatParameters chatParameters;
    private List<DialogGroup> content;

    public Action getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }

    public String getText() {
        return text;
    }

    public String getTelUrl() {
        return telUrl;
    }

    public String getCometUrl() {
        return cometUrl;
    }

    public String getStartChatUrl() {
        return startChatUrl;
    }

    public String getUserHeader() {
        return userHeader;
    }

    public ChatParameters getChatParameters() {
        return chatParameters;
    }

    public List<DialogGroup> getContent() {
        return content;
    }

    public static class ChatParameters {
        private String subject;

        public String getSubject() {
            return subject;
        }
    }

    public static class DialogGroup {
        private String groupName;
        private List<GroupContent> groupContent;

        public String getGroupName() {
            return groupName;
        }

        public List<GroupContent> getGroupContent() {
            return groupContent;
        }
    }

    public static class GroupContent {
        private String label;
        private String userActionUrl;

        public String getLabel() {
            return label;
        }

        public String getUserActionUrl() {
            return userActionUrl;
        }
    }

    @Override
    public String toString() {
        return "CallbackDialog{action=" + action + ", label=" + label + "}";
    }
}
