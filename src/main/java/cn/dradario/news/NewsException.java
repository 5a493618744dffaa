/*
 * Unchecked exception for this package, offering the four standard RuntimeException constructor
 * forms.
 */
package cn.dradario.news;

public class NewsException extends RuntimeException {

	public NewsException() {
	}

	public NewsException(final String detailMessage, final Throwable throwable) {
		super(detailMessage, throwable);
	}

	public NewsException(final String detailMessage) {
		super(detailMessage);
	}

	public NewsException(final Throwable throwable) {
		super(throwable);
	}
}
