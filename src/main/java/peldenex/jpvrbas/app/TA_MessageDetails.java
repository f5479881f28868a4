/*
 * Holds one offer as plain strings that TA_Template.list fills through the setters. The intro text
 * arrives already formatted with nights and transport, and the image address is complete.
 */
package peldenex.jpvrbas.app;

/**
 * Holder for one offer row built by TA_Template.list. The fields are package-private, so this
 * package can bypass the accessors.
 */
public class TA_MessageDetails {

	/**
	 * Every value is text exactly as stored, so the price is never parsed as a number here.
	 */
	String city, agency, hotel, country, introText, urlImage, urlFullText, price, session, title;

	public String getCountry() {
		return this.country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCity() {
		return this.city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAgency() {
		return this.agency;
	}

	public void setAgency(String agency) {
		this.agency = agency;
	}

	public String getHotel() {
		return this.hotel;
	}

	public void setHotel(String hotel) {
		this.hotel = hotel;
	}

	/**
	 * Returns text such as "3 noćenja - Bus", optionally prefixed with the day and month.
	 */
	public String getIntroText() {
		return this.introText;
	}

	public void setIntroText(String introText) {
		this.introText = introText;
	}

	/**
	 * The value ends in "/0.jpg" when it is set by list.
	 */
	public String getUrlImage() {
		return this.urlImage;
	}

	public void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}

	public String getUrlFullText() {
		return this.urlFullText;
	}

	public void setUrlFullText(String urlFullText) {
		this.urlFullText = urlFullText;
	}

	public String getPrice() {
		return this.price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSession() {
		return this.session;
	}

	public void setSession(String session) {
		this.session = session;
	}
}
