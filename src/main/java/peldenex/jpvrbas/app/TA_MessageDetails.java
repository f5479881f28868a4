package peldenex.jpvrbas.app;

/**
 * Holder for one offer row built by TA_Template.list. The fields are package-private, so this
 * package can bypass the accessors. ci, it and uf back city, intro text and full-text URL.
 */
public class TA_MessageDetails {

	String ci, agency, hotel, country, it, urlImage, uf, price, session, title;

	public String getCountry() {
		return this.country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCity() {
		return this.ci;
	}

	public void setCity(String ci) {
		this.ci = ci;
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

	public String getIntroText() {
		return this.it;
	}

	public void setIntroText(String it) {
		this.it = it;
	}

	public String getUrlImage() {
		return this.urlImage;
	}

	public void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}

	public String getUrlFullText() {
		return this.uf;
	}

	public void setUrlFullText(String uf) {
		this.uf = uf;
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
