// Stand-in for the app's API server (the real one can't be had): a refused call, answered as
// {"returnCode": code, "returnDesc": desc}, with no data. Each refusal has its own code (never 100,
// and 4010 only for a call that needs a signed-in user when the session has none).
package server;

public class Refusal extends Exception {

	final int code;

	public Refusal(int code, String desc) {
		super(desc);
		this.code = code;
	}

	public Reply reply() {
		Reply reply = new Reply(code, getMessage(), null);
		reply.toJson().remove("data");
		return reply;
	}
}
