/*
 * Declares a single callback through which implementers receive a Message.
 */
package vct.client;

import vct.common.Message;

public interface MessageHandler {

    public void handleMessage(Message message);
}
