/*
 * Mutable bean for a contact's title, count, avatar, address and phone. The string fields start as
 * empty strings, not null, and count starts at 0. Setters store whatever they are given, null
 * included.
 */
package cn.dradario.news;

public class ContactInfo {
	private String title = "";
	private int count;
	private String avatar = "";
	private String address = "";
	private String phone = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
