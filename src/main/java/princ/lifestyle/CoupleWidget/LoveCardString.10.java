package princ.lifestyle.CoupleWidget;

import java.util.Locale;

// Holds the Italian quote table and the lookups that choose a quote table
// from the device language.
class LoveCardString {
    
    /**
     * Each row is {quote, author, id}. The quote uses '\n' to mark where the card breaks its
     * lines. Row i carries the id LoveCard with i + 1 in three digits, so index 0 is LoveCard001
     * and index 99 is LoveCard100. Keep the ids in that order when adding or removing rows.
     */
    public static final String[][] strIT = {
        {"Amare se stessi\nè il più grande amore.", "Michael Mather", "LoveCard001"},
        {"Una vita senza riflessione\nnon vale la pena di essere vissuta.", "Socrate", "LoveCard002"},
        {"Il denaro non è il mio motore.\nLa vera gioia è godersi il gioco.", "Donald Trump", "LoveCard003"},
        {"La vita è uno zoo\nnella giungla.", "Peter De Vries", "LoveCard004"},
        {"Le persone evitano di pensare.\nPensare significa prendere decisioni.\nE non sono sempre piacevoli.", "Helen Keller", "LoveCard005"},
        {"Non ridiamo perché siamo felici.\nSiamo felici perché ridiamo.", "William James", "LoveCard006"},
        {"Sii te stesso.\nTutti gli altri sono già presi.", "Oscar Wilde", "LoveCard007"},
        {"I vincenti gestiscono il tempo.\nI perdenti si lasciano trascinare.", "J. Harvis", "LoveCard008"},
        {"Il valore dell’azione\nè portarla a termine.", "Gengis Khan", "LoveCard009"},
        {"Se non fai nulla,\nnulla succederà.", "Ichiro Kishimi", "LoveCard010"},
        {"Inizia ora.\nLa perfezione verrà dopo.", "Ron Moore", "LoveCard011"},
        {"Non hai bisogno di essere\namato da tutti.", "Nietzsche", "LoveCard012"},
        {"Credi che la vita valga la pena.\nLa fede la rende reale.", "William James", "LoveCard013"},
        {"L’amore non si pente mai.\nÈ un dialogo di anime.\nDue cuori si incontrano.\nQui troviamo la libertà.", "Paulo Coelho", "LoveCard014"},
        {"La differenza tra grandezza\ne stupidità è un passo.", "Napoleone", "LoveCard015"},
        {"La vita brilla quando sogni.", "Mozart", "LoveCard016"},
        {"Se non credi nella felicità,\nnessuno può essere felice davvero.", "Publilio Siro", "LoveCard017"},
        {"Chi sogna a lungo\ndiventa simile al suo sogno.", "André Malraux", "LoveCard018"},
        {"Solo chi ama\nvive veramente.", "Tolstoj", "LoveCard019"},
        {"Amore e tosse\nnon si possono nascondere.", "G. Herbert", "LoveCard020"},
        {"Il primo dovere dell’amore\nè ascoltare.", "Paul Tillich", "LoveCard021"},
        {"L’amore è paradiso e inferno.\nGioia e dolore insieme.", "Van Field", "LoveCard022"},
        {"Vuoi essere amato?\nAma e sii amabile.", "Benjamin Franklin", "LoveCard023"},
        {"Il vero amore ti fa\ncrescere sempre.", "M. Scott Peck", "LoveCard024"},
        {"Conta meno quanto dai,\npiù quanto amore metti.", "Madre Teresa", "LoveCard025"},
        {"Amare è accettare\nl’altro così com’è.", "Leo Buscaglia", "LoveCard026"},
        {"Amare profondamente\ndà grande forza.", "Laozi", "LoveCard027"},
        {"L’amore non è sacrificio,\nma stare insieme.", "Madre Teresa", "LoveCard028"},
        {"L’amore è prima di tutto\nun dono a se stessi.", "Jean Anouilh", "LoveCard029"},
        {"Tutto ciò che capisco,\nlo capisco perché amo.", "Lev Tolstoj", "LoveCard030"},
        {"Perdonarsi è la forma\npiù bella d’amore.", "John Sheffield", "LoveCard031"},
        {"L’amore ci rende grandi\ne ci spinge a grandi cose.", "Vincent van Gogh", "LoveCard032"},
        {"Il più grande errore è\nessere più gentili del dovuto.", "Walter Bagehot", "LoveCard033"},
        {"Il successo arriva a chi\nè troppo impegnato per cercarlo.", "Henry David Thoreau", "LoveCard034"},
        {"Trova la pace in te,\npoi donala agli altri.", "Thomas à Kempis", "LoveCard035"},
        {"Il mondo non cambia.\nSiamo noi che cambiamo.", "Henry David Thoreau", "LoveCard036"},
        {"In ogni difficoltà\nc’è un’opportunità.", "Albert Einstein", "LoveCard037"},
        {"Non seguire il sentiero tracciato.\nCrea il tuo.", "Ralph Waldo Emerson", "LoveCard038"},
        {"Lo scopo della vita\nè essere felici.", "Dalai Lama", "LoveCard039"},
        {"Se non ti fermi,\npuoi andare piano.", "Confucio", "LoveCard040"},
        {"Il tuo tempo è limitato.\nNon sprecarlo vivendo la vita degli altri.", "Steve Jobs", "LoveCard041"},
        {"La felicità dipende da noi.", "Aristotele", "LoveCard042"},
        {"Il successo non è la fine.\nIl fallimento non è fatale.\nConta il coraggio di continuare.", "Winston Churchill", "LoveCard043"},
        {"Conoscere se stessi\nè l’inizio della saggezza.", "Aristotele", "LoveCard044"},
        {"La vita è semplice.\nSiamo noi a complicarla.", "Confucio", "LoveCard045"},
        {"Chi ha un perché\npuò sopportare ogni difficoltà.", "Friedrich Nietzsche", "LoveCard046"},
        {"Tutto ciò che immagini\npuò diventare reale.", "Pablo Picasso", "LoveCard047"},
        {"Si vive una sola volta,\nma se vivi bene basta.", "Mae West", "LoveCard048"},
        {"La più grande vittoria\nè vincere se stessi.", "Platone", "LoveCard049"},
        {"Se il cuore è in pace,\nil mondo lo sarà.", "Marco Aurelio", "LoveCard050"},
        {"Per quanto lunga e buia\nsia la notte,\nl’alba arriva sempre.", "Victor Hugo", "LoveCard051"},
        {"Questo momento\nè il più prezioso.", "Eckhart Tolle", "LoveCard052"},
        {"Il successo non è la fine.\nIl fallimento nemmeno.", "Winston Churchill", "LoveCard053"},
        {"I grandi traguardi nascono\nda piccoli passi.", "Vince Lombardi", "LoveCard054"},
        {"La speranza brilla\ncome una stella nella notte.", "Desmond Tutu", "LoveCard055"},
        {"Fallire non è la fine.\nÈ un nuovo inizio.", "J.K. Rowling", "LoveCard056"},
        {"Cambia i tuoi pensieri\ne cambierai la tua vita.", "Norman Vincent Peale", "LoveCard057"},
        {"Quando credi in te,\ntutto è possibile.", "Goethe", "LoveCard058"},
        {"Nulla di grande nasce\nsenza passione.", "George Henry Lewes", "LoveCard059"},
        {"La pazienza è amara,\nma il suo frutto è dolce.", "Jean-Jacques Rousseau", "LoveCard060"},
        {"Sapere senza agire\nnon ha valore.", "Leonardo da Vinci", "LoveCard061"},
        {"Non arrenderti.\nQuesto momento può cambiare tutto.", "Jack Canfield", "LoveCard062"},
        {"Non evitare i problemi.\nAffrontali con coraggio.", "Eleanor Roosevelt", "LoveCard063"},
        {"Meno scuse,\npiù risultati.", "Chris Gardner", "LoveCard064"},
        {"Un giorno riflette la vita.\nVivilo bene.", "Jim Rohn", "LoveCard065"},
        {"Le opportunità sono\nper chi è preparato.", "Louis Pasteur", "LoveCard066"},
        {"Il domani è solo\nil seguito di oggi.", "Hermann Hesse", "LoveCard067"},
        {"Ieri è passato,\ndomani non è ancora arrivato.", "Madre Teresa", "LoveCard068"},
        {"Conta non quanto vivi,\nma come vivi.", "Abraham Lincoln", "LoveCard069"},
        {"Segui la tua strada,\nnon importa cosa dicono.", "Dante Alighieri", "LoveCard070"},
        {"I miracoli della vita\nsono per i preparati.", "Louis L’Amour", "LoveCard071"},
        {"La felicità non è una meta,\nma un modo di viaggiare.", "Margaret Lee Runbeck", "LoveCard072"},
        {"Il tempo è il nostro bene\npiù prezioso.", "Jim Rogers", "LoveCard073"},
        {"La vera saggezza\nè conoscere i propri limiti.", "Socrate", "LoveCard074"},
        {"Ogni grande impresa\ninizia da un piccolo passo.", "Plutarco", "LoveCard075"},
        {"La miglior vendetta\nè vivere bene.", "Frank Sinatra", "LoveCard076"},
        {"Un atto di gentilezza\npuò cambiare una vita.", "Ralph Waldo Emerson", "LoveCard077"},
        {"I tuoi pensieri ti plasmano.\nDomina la tua mente.", "Buddha", "LoveCard078"},
        {"La cosa più importante è la direzione,\nnon la velocità.\nAnche piano,\nsegui il tuo percorso.", "James Clear", "LoveCard079"},
        {"Apprezza questo momento.\nIl passato non torna,\nil futuro non è qui.\nHai solo il presente.", "Barbara De Angelis", "LoveCard080"},
        {"Ciò che più temi\nè la tua occasione di crescere.\nAffrontala con coraggio.", "Lisa Nichols", "LoveCard081"},
        {"Amare non è cercare la perfezione,\nma accettare l’imperfetto.", "Sam Keen", "LoveCard082"},
        {"Se la vita è dura,\nricorda quanto hai già superato.", "Cynthia Occelli", "LoveCard083"},
        {"Solo nell’oscurità\nle stelle brillano di più.", "Charlie Chaplin", "LoveCard084"},
        {"Stanco? Riposa.\nAnche fermarsi è guarire.", "Sharon Salzberg", "LoveCard085"},
        {"Anche i più forti\na volte piangono da soli.", "Sylvia Plath", "LoveCard086"},
        {"Non cercare di cambiare gli altri.\nL’amore trasforma.", "James Hillman", "LoveCard087"},
        {"Non puoi brillare sempre,\nma puoi tornare a farlo.", "Marty Hemingway", "LoveCard088"},
        {"Se la vita pesa,\nappoggiati agli altri.\nAnche questa è forza.", "Brené Brown", "LoveCard089"},
        {"A volte bisogna piangere.\nLe lacrime lavano il cuore.", "Nick Vujicic", "LoveCard090"},
        {"Anche con il sorriso,\nil cuore può piangere.", "Charles Dickens", "LoveCard091"},
        {"Ogni giorno vissuto\nmerita l’applauso del mondo.", "Jay Shetty", "LoveCard092"},
        {"Il fiore che sboccia tardi\nprofuma più a lungo.", "Jung Ha-eun", "LoveCard093"},
        {"Il mondo è grande\ne io sono così stanco.", "Andy Warhol", "LoveCard094"},
        {"La realtà è più dura di un gioco.\nNon c’è un tasto salva.", "Stephen King", "LoveCard095"},
        {"L’amore è come il caffè.\nCaldo, fai attenzione.\nFreddo, ti manca.", "Dan Brown", "LoveCard096"},
        {"Se qualcuno ti ferisce,\nforse non era amore.", "Luna Lia", "LoveCard097"},
        {"Le relazioni durature\nnascono da buoni dialoghi.", "Alain de Botton", "LoveCard098"},
        {"Tutti portiamo ferite.\nSii più gentile con gli altri.", "Henri Nouwen", "LoveCard099"},
        {"Puoi perdere tutto,\nma non la libertà\ndi scegliere il tuo atteggiamento.", "Viktor Frankl", "LoveCard100"}
    };
    
    
    
    /**
     * Returns how many quotes the table for the current device language holds. Valid indices for
     * getString run from 0 to this value minus 1. The language checks here must stay the same as
     * those in getString, or a count could be taken from one table while the quotes come from
     * another.
     */
    public static int getCount() {
    	// The default locale is read again on each call. If the language changes between a call to
    	// getCount and a later call to getString, the two may use different tables.
    	String lang = Locale.getDefault().getLanguage();
    	
    	if ("ko".equals(lang)) {
        	return strKO.length;
        }
        // Any language code "zh" uses strTW, so Chinese of every region shares one table.
        if ("zh".equals(lang) || "zh-rTW".equals(lang)) {
        	return strTW.length;
        }
        if ("ja".equals(lang)) {
        	return strJP.length;
        }
        if ("de".equals(lang)) {
            return strDE.length;
        }
        if ("ru".equals(lang)) {
            return strRU.length;
        }
        if ("fr".equals(lang)) {
            return strFR.length;
        }
        if ("it".equals(lang)) {
            return strIT.length;
        }
        if ("es".equals(lang)) {
            return strES.length;
        }
        // Portuguese of every region uses strBR.
        if ("pt".equals(lang)) {
            return strBR.length;
        }
    	// Every language not matched above, including English, falls back to strUS.
    	return strUS.length;
    	
    }
    
    /**
     * Returns the row at index num from the table for the current device language. The row is the
     * table's own array, not a copy, so callers must not modify it. The index is only checked
     * against the upper bound. A negative num is not caught and throws
     * ArrayIndexOutOfBoundsException, so callers must pass num of 0 or more.
     */
    public static String[] getString(int num) {
        // The language branches match those in getCount, including the strUS fallback for
        // unmatched languages.
        String lang = Locale.getDefault().getLanguage();
        
        if ("ko".equals(lang)) {
        	// An index at or past the table length is not an error. It drops through to the
        	// placeholder row returned at the end.
        	if (num < strKO.length) {
        		return strKO[num];
        	}
        } else if ("zh".equals(lang) || "zh-rTW".equals(lang)) {
        	if (num < strTW.length) {
        		return strTW[num];
        	}
        } else if ("ja".equals(lang)) {
	        if (num < strJP.length) {
	            return strJP[num];
	    	}
    	} else if ("de".equals(lang)) {
  	        if (num < strDE.length) {
  	            return strDE[num];
  	    	}
      	} else if ("ru".equals(lang)) {
    	        if (num < strRU.length) {
    	            return strRU[num];
    	    	}  	
	    } else if ("fr".equals(lang)) {
	    	
	    	if (num < strFR.length) {
	            return strFR[num];
	    	}
	    } else if ("it".equals(lang)) {
	        
	        if (num < strIT.length) {
	            return strIT[num];
	    	}
		} else if ("es".equals(lang)) {
	        if (num < strES.length) {
	            return strES[num];
	    	}   
    	} else if ("pt".equals(lang)) {
            if (num < strBR.length) {
                return strBR[num];
        	}   
    	} else {
	    	if (num < strUS.length) {
	            return strUS[num];
	    	}
	    }
		// Reached only when num is past the end of the chosen table. The quote and author are
		// empty, and the id points to the first card, so callers always get a three-element row
		// and never null.
		return  new String[]{"", "", "LoveCard001"};
	}

}
