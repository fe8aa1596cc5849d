// Stand-in for the app's API server (the real one can't be had): one call of its dispatch table,
// named "Class.Method" as the app's params name it. ApiServer keeps the table; UserCalls fills
// the user and personal-data calls.
package server;

public interface Handler {

	/** 处理一次调用；拒绝时抛出 Refusal */
	Reply handle(Call call) throws Refusal;
}
