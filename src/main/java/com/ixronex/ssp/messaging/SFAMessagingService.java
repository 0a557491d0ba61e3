/*
 * Receives Firebase Cloud Messaging pushes and hands each one to a command object chosen by the
 * message's "command" data value. onCreate builds the code-to-command table before any message
 * arrives. onMessageReceived then passes the message data to processMessage, and the chosen
 * command builds its own notification. A refreshed push token is saved in shared preferences under
 * "FCMToken".
 */
package com.ixronex.ssp.messaging;

import com.rallevia.frameworkui.sharedpref.SharedPrefService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixronex.ssp.messaging.command.MessagingCommand;
import com.ixronex.ssp.messaging.command.NewSRApprovalCommand;
import com.ixronex.ssp.messaging.command.NewSRFApprovalCommand;
import com.ixronex.ssp.messaging.command.UserMessageCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SFAMessagingService extends FirebaseMessagingService {
    private Map<String, MessagingCommand> msgCommandMap;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        SharedPrefService sp = new SharedPrefService(getApplicationContext());
        sp.setString("FCMToken", token);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initProperties();
    }

    /**
     * Each command is registered under its getCode value, and a repeated code would replace the
     * earlier entry in the map.
     */
    protected void initProperties() {
        List<MessagingCommand> cmds = new ArrayList<>();

        cmds.add(new NewSRApprovalCommand(getApplication()));
        cmds.add(new NewSRFApprovalCommand(getApplication()));
        cmds.add(new UserMessageCommand(getApplication()));

        msgCommandMap = new HashMap<>();
        cmds.forEach((cmd) -> {
            msgCommandMap.put(cmd.getCode(), cmd);
        });
    }

    @Override
    public void onMessageReceived(RemoteMessage msg) {
        processMessage(msg.getData());
    }

    protected void processMessage(final Map<String, String> data) {
        String cmdCode = data.get("command");
        MessagingCommand cmd = msgCommandMap.get(cmdCode);

        // A message with no command code, or with a code that no registered command has, is
        // dropped without any notice or log.
        if (cmd != null) {
            cmd.execute(getApplicationContext(), data);
        }
    }
}
