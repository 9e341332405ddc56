package com.baidu.util.stat;

final class PvRequest extends com.a.d.a.l {
	private byte[] body = null;

	PvRequest(StatManager manager, int method, String url,
			com.a.d.t successListener, com.a.d.s errorListener,
			byte[] data) {
		// The method argument is ignored and 1 is always passed. The body is the encrypted batch
		// as given.
		super(1, url, successListener, errorListener);
		this.body = data;
	}

	@Override
	public final byte[] n() {
		return this.body;
	}

	@Override
	public final com.a.d.o p() {
		return com.a.d.o.IMMEDIATE;
	}

}
